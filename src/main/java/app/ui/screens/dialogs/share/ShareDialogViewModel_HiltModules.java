/*
 * Registers ShareDialogViewModel with Hilt's view-model map. KeyModule puts its class into the key
 * set by providing true. BindsModule binds the concrete view model as a ViewModel under the same
 * lazy class key.
 */
package app.ui.screens.dialogs.share;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ShareDialogViewModel_HiltModules {
  private ShareDialogViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(ShareDialogViewModel.class)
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
    @LazyClassKey(ShareDialogViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ShareDialogViewModel viewModel);

    private BindsModule() {
    }
  }
}
