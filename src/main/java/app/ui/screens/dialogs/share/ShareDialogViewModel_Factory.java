/*
 * Builds ShareDialogViewModel instances by resolving three dependency providers on every get()
 * call: navigation, archive manager and application. A factory comes from create(), and
 * newInstance() is the single construction step, shared by get() and outside callers. Nothing is
 * cached, so each call yields a new view model.
 */
package app.ui.screens.dialogs.share;

import android.app.Application;

import app.mivito.ArchiveManager;
import app.ui.navigation.NavigationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShareDialogViewModel_Factory implements Factory<ShareDialogViewModel> {
  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<ArchiveManager> archiveManagerProvider;

  private final Provider<Application> applicationProvider;

  /**
   * Private, so instances come only from create().
   */
  private ShareDialogViewModel_Factory(Provider<NavigationManager> navigationManagerProvider,
      Provider<ArchiveManager> archiveManagerProvider,
      Provider<Application> applicationProvider) {
    this.navigationManagerProvider = navigationManagerProvider;
    this.archiveManagerProvider = archiveManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ShareDialogViewModel get() {
    // Providers are queried anew each time, in the order newInstance's parameters expect.
    return newInstance(navigationManagerProvider.get(), archiveManagerProvider.get(), applicationProvider.get());
  }

  public static ShareDialogViewModel_Factory create(
      Provider<NavigationManager> navigationManagerProvider,
      Provider<ArchiveManager> archiveManagerProvider,
      Provider<Application> applicationProvider) {
    return new ShareDialogViewModel_Factory(navigationManagerProvider, archiveManagerProvider, applicationProvider);
  }

  public static ShareDialogViewModel newInstance(NavigationManager navigationManager,
      ArchiveManager archiveManager, Application application) {
    return new ShareDialogViewModel(navigationManager, archiveManager, application);
  }
}
