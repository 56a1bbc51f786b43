/*
 * Registers ContextMenuViewModel with Hilt's view-model map through two Dagger modules. KeyModule
 * adds the class to the key set. BindsModule maps the same class key to the view model itself,
 * typed as ViewModel. Both modules use a lazy class key.
 */
package app.ui.screens.dialogs.file_context_menu;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ContextMenuViewModel_HiltModules {
  private ContextMenuViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(ContextMenuViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }

    private KeyModule() {
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(ContextMenuViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ContextMenuViewModel viewModel);

    private BindsModule() {
    }
  }
}
