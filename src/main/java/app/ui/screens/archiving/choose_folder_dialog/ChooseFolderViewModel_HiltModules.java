/*
 * Registers ChooseFolderViewModel with Hilt's view model maps using two Dagger modules. KeyModule
 * places its class key in the key set, and BindsModule maps that key to the ChooseFolderViewModel
 * exposed as a ViewModel.
 */
package app.ui.screens.archiving.choose_folder_dialog;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChooseFolderViewModel_HiltModules {
  private ChooseFolderViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChooseFolderViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is always true, so only the key being present in the map matters.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChooseFolderViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ChooseFolderViewModel vm);
  }
}
