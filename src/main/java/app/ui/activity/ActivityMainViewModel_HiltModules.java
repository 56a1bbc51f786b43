/*
 * Declares two Dagger modules that register ActivityMainViewModel in Hilt's view-model map.
 * BindsModule adds the concrete view model as a ViewModel under its class key, and KeyModule adds
 * the same class key to the key set with a true value.
 */
package app.ui.activity;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ActivityMainViewModel_HiltModules {
  /**
   * The private constructor keeps this holder of the two nested modules from being instantiated.
   */
  private ActivityMainViewModel_HiltModules() { }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() { }

    @Binds
    @IntoMap
    @LazyClassKey(ActivityMainViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ActivityMainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() { }

    @Provides
    @IntoMap
    @LazyClassKey(ActivityMainViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
