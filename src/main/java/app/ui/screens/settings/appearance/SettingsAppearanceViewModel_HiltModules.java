/*
 * Registers SettingsAppearanceViewModel in Hilt's view-model maps through two Dagger modules.
 * KeyModule puts the class key into the key set. BindsModule maps the same key to the view model.
 * Both use LazyClassKey, so each entry is keyed by the class name string.
 */
package app.ui.screens.settings.appearance;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SettingsAppearanceViewModel_HiltModules {
  private SettingsAppearanceViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SettingsAppearanceViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The stored value is just the boolean true; the class key is the part that registers the
      // view model.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SettingsAppearanceViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SettingsAppearanceViewModel vm);
  }
}
