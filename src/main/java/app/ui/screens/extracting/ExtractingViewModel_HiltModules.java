/*
 * Registers ExtractingViewModel with Hilt through two Dagger modules. One module binds the class
 * into the view model map, and the other marks its class key as a Hilt view model. Both modules
 * are keyed by class name.
 */
package app.ui.screens.extracting;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExtractingViewModel_HiltModules {
  private ExtractingViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the view model to the ViewModel map under its class key, lazily, so the map entry
     * refers to the class by name.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ExtractingViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ExtractingViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key's presence in the key set matters; the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ExtractingViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
