/*
 * Builds ContextMenuViewModel instances for Dagger by holding one Provider per constructor
 * dependency and resolving them all on each get() call. Callers first obtain a factory through
 * create(), then call get() whenever a view model is needed. newInstance() is the shared
 * construction step, used by get() and open to direct callers. Nothing is cached here, so each
 * get() call constructs a new view model.
 */
package app.ui.screens.dialogs.file_context_menu;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import app.file.SelectionService;
import app.room.HistoryDao;
import app.ui.navigation.NavigationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContextMenuViewModel_Factory implements Factory<ContextMenuViewModel> {
  /**
   * Providers are stored instead of their values, so each get() asks them again rather than
   * reusing values fetched when the factory was created.
   */
  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SelectionService> selectionServiceProvider;

  private final Provider<HistoryDao> historyDaoProvider;

  /**
   * Private, so a factory can only be obtained through create().
   */
  private ContextMenuViewModel_Factory(Provider<NavigationManager> navigationManagerProvider,
      Provider<Application> applicationProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SelectionService> selectionServiceProvider,
      Provider<HistoryDao> historyDaoProvider) {
    this.navigationManagerProvider = navigationManagerProvider;
    this.applicationProvider = applicationProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.selectionServiceProvider = selectionServiceProvider;
    this.historyDaoProvider = historyDaoProvider;
  }

  @Override
  public ContextMenuViewModel get() {
    // Each provider is queried once per call, in the parameter order newInstance expects.
    return newInstance(navigationManagerProvider.get(), applicationProvider.get(), savedStateHandleProvider.get(), selectionServiceProvider.get(), historyDaoProvider.get());
  }

  public static ContextMenuViewModel_Factory create(
      Provider<NavigationManager> navigationManagerProvider,
      Provider<Application> applicationProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SelectionService> selectionServiceProvider,
      Provider<HistoryDao> historyDaoProvider) {
    return new ContextMenuViewModel_Factory(navigationManagerProvider, applicationProvider, savedStateHandleProvider, selectionServiceProvider, historyDaoProvider);
  }

  public static ContextMenuViewModel newInstance(NavigationManager navigationManager,
      Application application, SavedStateHandle savedStateHandle,
      SelectionService selectionService, HistoryDao historyDao) {
    return new ContextMenuViewModel(navigationManager, application, savedStateHandle, selectionService, historyDao);
  }
}
