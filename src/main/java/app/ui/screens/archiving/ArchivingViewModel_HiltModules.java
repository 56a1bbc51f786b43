/*
 * Registers ArchivingViewModel with Hilt's view model maps through two Dagger modules. KeyModule
 * adds the class key to the key set, and BindsModule maps that same key to the ArchivingViewModel
 * exposed as a ViewModel.
 */
package app.ui.screens.archiving;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArchivingViewModel_HiltModules {
  private ArchivingViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ArchivingViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a fixed true, so only the key's presence in the map carries meaning.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ArchivingViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ArchivingViewModel vm);
  }
}
