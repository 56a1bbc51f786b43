/*
 * Builds ExtractingViewModel instances for Hilt's view model wiring from ten dependency providers.
 * create stores the providers in a new factory, and each call to get() resolves every provider and
 * passes the results to newInstance, which calls the constructor. Constructing the factory
 * resolves nothing, so dependency objects are only requested when a view model is actually built.
 * newInstance can also be called directly with instances already in hand, skipping the providers
 * entirely.
 */
package app.ui.screens.extracting;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;
import androidx.work.WorkManager;

import app.mivito.ArchiveManager;
import app.file.SelectionService;
import app.pref.ArchiverPreferences;
import app.room.HistoryDao;
import app.ui.navigation.NavigationManager;
import app.ui.screens.home.DriveManager;
import app.worker.extract.ExtractService;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ExtractingViewModel_Factory implements Factory<ExtractingViewModel> {
  // Each field holds a provider rather than a resolved value, so every get() call asks each
  // provider again instead of reusing an earlier result.
  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ArchiveManager> archiveManagerProvider;

  private final Provider<HistoryDao> historyDaoProvider;

  private final Provider<SelectionService> selectionServiceProvider;

  private final Provider<DriveManager> driveManagerProvider;

  private final Provider<ExtractService> extractServiceProvider;

  private final Provider<WorkManager> workManagerProvider;

  private final Provider<ArchiverPreferences> archiverPreferencesProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  // Private so that instances come only through create; the providers are stored without null
  // checks, so a null provider only fails, with a NullPointerException, when get() calls it.
  private ExtractingViewModel_Factory(Provider<NavigationManager> navigationManagerProvider,
      Provider<Application> applicationProvider,
      Provider<ArchiveManager> archiveManagerProvider, Provider<HistoryDao> historyDaoProvider,
      Provider<SelectionService> selectionServiceProvider,
      Provider<DriveManager> driveManagerProvider,
      Provider<ExtractService> extractServiceProvider, Provider<WorkManager> workManagerProvider,
      Provider<ArchiverPreferences> archiverPreferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.navigationManagerProvider = navigationManagerProvider;
    this.applicationProvider = applicationProvider;
    this.archiveManagerProvider = archiveManagerProvider;
    this.historyDaoProvider = historyDaoProvider;
    this.selectionServiceProvider = selectionServiceProvider;
    this.driveManagerProvider = driveManagerProvider;
    this.extractServiceProvider = extractServiceProvider;
    this.workManagerProvider = workManagerProvider;
    this.archiverPreferencesProvider = archiverPreferencesProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  // Resolves the providers left to right in constructor parameter order and builds a new
  // ExtractingViewModel on every call; whether two view models share, for example, the same
  // ArchiveManager depends on how that provider is bound.
  @Override
  public ExtractingViewModel get() {
    return newInstance(navigationManagerProvider.get(), applicationProvider.get(), archiveManagerProvider.get(), historyDaoProvider.get(), selectionServiceProvider.get(), driveManagerProvider.get(), extractServiceProvider.get(), workManagerProvider.get(), archiverPreferencesProvider.get(), savedStateHandleProvider.get());
  }

  // Returns a new factory on each call; nothing is cached here, so callers that want one factory
  // must keep the returned instance.
  public static ExtractingViewModel_Factory create(
      Provider<NavigationManager> navigationManagerProvider,
      Provider<Application> applicationProvider,
      Provider<ArchiveManager> archiveManagerProvider, Provider<HistoryDao> historyDaoProvider,
      Provider<SelectionService> selectionServiceProvider,
      Provider<DriveManager> driveManagerProvider,
      Provider<ExtractService> extractServiceProvider, Provider<WorkManager> workManagerProvider,
      Provider<ArchiverPreferences> archiverPreferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ExtractingViewModel_Factory(navigationManagerProvider, applicationProvider, archiveManagerProvider, historyDaoProvider, selectionServiceProvider, driveManagerProvider, extractServiceProvider, workManagerProvider, archiverPreferencesProvider, savedStateHandleProvider);
  }

  // Passes the ten arguments straight to the ExtractingViewModel constructor in the same order,
  // with no providers and no checks of its own.
  public static ExtractingViewModel newInstance(NavigationManager navigationManager,
      Application application, ArchiveManager archiveManager, HistoryDao historyDao,
      SelectionService selectionService, DriveManager driveManager, ExtractService extractService,
      WorkManager workManager, ArchiverPreferences archiverPreferences,
      SavedStateHandle savedStateHandle) {
    return new ExtractingViewModel(navigationManager, application, archiveManager, historyDao, selectionService, driveManager, extractService, workManager, archiverPreferences, savedStateHandle);
  }
}
