/*
 * Builds ArchivePreviewViewModel instances from three Dagger providers: navigation manager, saved
 * state handle and archive manager. create() is the only way to obtain the factory. get() fetches
 * one value per provider and forwards them to newInstance, which simply calls the constructor, so
 * each get() returns a new view model.
 */
package app.ui.screens.archive_preview;

import androidx.lifecycle.SavedStateHandle;

import app.mivito.ArchiveManager;
import app.ui.navigation.NavigationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ArchivePreviewViewModel_Factory implements Factory<ArchivePreviewViewModel> {
  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ArchiveManager> archiveManagerProvider;

  private ArchivePreviewViewModel_Factory(Provider<NavigationManager> navigationManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ArchiveManager> archiveManagerProvider) {
    this.navigationManagerProvider = navigationManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.archiveManagerProvider = archiveManagerProvider;
  }

  @Override
  public ArchivePreviewViewModel get() {
    // Here the saved state handle comes second, matching this constructor's parameter order rather
    // than the order used by the add-to-archive factory. The providers are queried in that order
    // on each call.
    return newInstance(navigationManagerProvider.get(), savedStateHandleProvider.get(), archiveManagerProvider.get());
  }

  public static ArchivePreviewViewModel_Factory create(
      Provider<NavigationManager> navigationManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ArchiveManager> archiveManagerProvider) {
    return new ArchivePreviewViewModel_Factory(navigationManagerProvider, savedStateHandleProvider, archiveManagerProvider);
  }

  public static ArchivePreviewViewModel newInstance(NavigationManager navigationManager,
      SavedStateHandle savedStateHandle, ArchiveManager archiveManager) {
    return new ArchivePreviewViewModel(navigationManager, savedStateHandle, archiveManager);
  }
}
