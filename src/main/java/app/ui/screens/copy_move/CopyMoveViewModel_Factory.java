/*
 * Builds a CopyMoveViewModel from four dependencies: the NavigationManager, the Application, a
 * SavedStateHandle and the SelectionService. Each one is reached through a provider stored when
 * create is called. get resolves all four on every call and forwards them to newInstance, which
 * calls the constructor in that same order.
 */
package app.ui.screens.copy_move;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import app.file.SelectionService;
import app.ui.navigation.NavigationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CopyMoveViewModel_Factory implements Factory<CopyMoveViewModel> {
  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SelectionService> selectionServiceProvider;

  /**
   * The constructor is private, so instances are made only through create.
   */
  private CopyMoveViewModel_Factory(Provider<NavigationManager> navigationManagerProvider,
      Provider<Application> applicationProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SelectionService> selectionServiceProvider) {
    this.navigationManagerProvider = navigationManagerProvider;
    this.applicationProvider = applicationProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.selectionServiceProvider = selectionServiceProvider;
  }

  @Override
  public CopyMoveViewModel get() {
    // Each provider is read again on every call, so each get returns a separate CopyMoveViewModel
    // built from whatever the providers supply at that moment.
    return newInstance(navigationManagerProvider.get(), applicationProvider.get(), savedStateHandleProvider.get(), selectionServiceProvider.get());
  }

  public static CopyMoveViewModel_Factory create(
      Provider<NavigationManager> navigationManagerProvider,
      Provider<Application> applicationProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SelectionService> selectionServiceProvider) {
    return new CopyMoveViewModel_Factory(navigationManagerProvider, applicationProvider, savedStateHandleProvider, selectionServiceProvider);
  }

  /**
   * This is the single place that runs the constructor. Adding a dependency means updating the
   * fields, create, get and this parameter list together.
   */
  public static CopyMoveViewModel newInstance(NavigationManager navigationManager,
      Application application, SavedStateHandle savedStateHandle,
      SelectionService selectionService) {
    return new CopyMoveViewModel(navigationManager, application, savedStateHandle, selectionService);
  }
}
