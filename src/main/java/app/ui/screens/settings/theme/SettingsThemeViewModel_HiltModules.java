/*
 * Adds SettingsThemeViewModel to Hilt's view-model maps through two Dagger modules. KeyModule puts
 * the class key into the key set. BindsModule maps the same key to the view model. Both use
 * LazyClassKey, so entries are keyed by the class name string.
 */
package app.ui.screens.settings.theme;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SettingsThemeViewModel_HiltModules {
  private SettingsThemeViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SettingsThemeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence in the set counts; the value is always true.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SettingsThemeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SettingsThemeViewModel vm);
  }
}
