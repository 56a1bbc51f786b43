/*
 * Registers ArchivePreviewViewModel in Hilt's view-model map through two Dagger modules.
 * BindsModule binds the concrete view model as a ViewModel under its class key, and KeyModule
 * contributes a true entry under the same class key to the key set.
 */
package app.ui.screens.archive_preview;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArchivePreviewViewModel_HiltModules {
  private ArchivePreviewViewModel_HiltModules() { }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() { }

    @Binds
    @IntoMap
    @LazyClassKey(ArchivePreviewViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ArchivePreviewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() { }

    @Provides
    @IntoMap
    @LazyClassKey(ArchivePreviewViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
