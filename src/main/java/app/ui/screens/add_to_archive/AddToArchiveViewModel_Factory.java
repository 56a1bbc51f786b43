/*
 * Builds AddToArchiveViewModel instances from six Dagger providers. create() stores the providers,
 * and get() pulls one value from each and passes them to newInstance, which calls the view model's
 * constructor. newInstance can also be called directly with ready-made dependencies. Nothing is
 * cached here, so every get() yields a new view model.
 */
package app.ui.screens.add_to_archive;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import app.mivito.ArchiveManager;
import app.file.SelectionService;
import app.room.HistoryDao;
import app.ui.navigation.NavigationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddToArchiveViewModel_Factory implements Factory<AddToArchiveViewModel> {
  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ArchiveManager> archiveManagerProvider;

  private final Provider<HistoryDao> historyDaoProvider;

  private final Provider<SelectionService> selectionServiceProvider;

  /**
   * The SavedStateHandle comes through a provider like the other dependencies, so each view model
   * receives whatever handle that provider returns at creation time.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private AddToArchiveViewModel_Factory(Provider<NavigationManager> navigationManagerProvider,
      Provider<Application> applicationProvider,
      Provider<ArchiveManager> archiveManagerProvider, Provider<HistoryDao> historyDaoProvider,
      Provider<SelectionService> selectionServiceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.navigationManagerProvider = navigationManagerProvider;
    this.applicationProvider = applicationProvider;
    this.archiveManagerProvider = archiveManagerProvider;
    this.historyDaoProvider = historyDaoProvider;
    this.selectionServiceProvider = selectionServiceProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AddToArchiveViewModel get() {
    // Each provider's get() is called once, left to right in constructor order. If one throws, the
    // later providers are not queried and no view model is built.
    return newInstance(navigationManagerProvider.get(), applicationProvider.get(), archiveManagerProvider.get(), historyDaoProvider.get(), selectionServiceProvider.get(), savedStateHandleProvider.get());
  }

  public static AddToArchiveViewModel_Factory create(
      Provider<NavigationManager> navigationManagerProvider,
      Provider<Application> applicationProvider,
      Provider<ArchiveManager> archiveManagerProvider, Provider<HistoryDao> historyDaoProvider,
      Provider<SelectionService> selectionServiceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AddToArchiveViewModel_Factory(navigationManagerProvider, applicationProvider, archiveManagerProvider, historyDaoProvider, selectionServiceProvider, savedStateHandleProvider);
  }

  /**
   * Calls the constructor with no checks, so null dependencies pass straight through to
   * AddToArchiveViewModel.
   */
  public static AddToArchiveViewModel newInstance(NavigationManager navigationManager,
      Application application, ArchiveManager archiveManager, HistoryDao historyDao,
      SelectionService selectionService, SavedStateHandle savedStateHandle) {
    return new AddToArchiveViewModel(navigationManager, application, archiveManager, historyDao, selectionService, savedStateHandle);
  }
}
