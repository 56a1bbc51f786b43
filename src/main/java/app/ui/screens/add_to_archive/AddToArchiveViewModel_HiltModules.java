/*
 * Registers AddToArchiveViewModel in Hilt's view-model map through two Dagger modules. BindsModule
 * binds the concrete view model as a ViewModel keyed by its class, and KeyModule contributes a
 * true entry under the same class key to the key set.
 */
package app.ui.screens.add_to_archive;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddToArchiveViewModel_HiltModules {
  private AddToArchiveViewModel_HiltModules() { }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() { }

    @Binds
    @IntoMap
    @LazyClassKey(AddToArchiveViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AddToArchiveViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() { }

    @Provides
    @IntoMap
    @LazyClassKey(AddToArchiveViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
