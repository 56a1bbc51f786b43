/*
 * Builds an ArchivingViewModel for the Dagger graph from seven Provider objects, one for each
 * constructor argument. The graph calls create once with those providers. After that, each get
 * call pulls a value from every provider and passes the values to newInstance in constructor
 * order. newInstance can also be called directly with ready-made dependencies, and it is the only
 * place here that runs the ArchivingViewModel constructor.
 */
package app.ui.screens.archiving;

import androidx.lifecycle.SavedStateHandle;
import androidx.work.WorkManager;

import app.mivito.ArchiveManager;
import app.file.SelectionService;
import app.room.HistoryDao;
import app.ui.navigation.NavigationManager;
import app.ui.screens.home.DriveManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ArchivingViewModel_Factory implements Factory<ArchivingViewModel> {
  /**
   * The fields hold providers rather than values, so dependencies are resolved on each get call.
   * Whether a provider hands back a shared or a fresh object depends on its own binding, not on
   * this class.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<ArchiveManager> archiveManagerProvider;

  private final Provider<SelectionService> selectionServiceProvider;

  private final Provider<DriveManager> driveManagerProvider;

  private final Provider<HistoryDao> historyProvider;

  private final Provider<WorkManager> workManagerProvider;

  /**
   * The constructor is private, so instances come only from create.
   */
  private ArchivingViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<ArchiveManager> archiveManagerProvider,
      Provider<SelectionService> selectionServiceProvider,
      Provider<DriveManager> driveManagerProvider, Provider<HistoryDao> historyProvider,
      Provider<WorkManager> workManagerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navigationManagerProvider = navigationManagerProvider;
    this.archiveManagerProvider = archiveManagerProvider;
    this.selectionServiceProvider = selectionServiceProvider;
    this.driveManagerProvider = driveManagerProvider;
    this.historyProvider = historyProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public ArchivingViewModel get() {
    // Every call reads each provider again and constructs a new ArchivingViewModel, so two get
    // calls return two distinct view models.
    return newInstance(savedStateHandleProvider.get(), navigationManagerProvider.get(), archiveManagerProvider.get(), selectionServiceProvider.get(), driveManagerProvider.get(), historyProvider.get(), workManagerProvider.get());
  }

  public static ArchivingViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<ArchiveManager> archiveManagerProvider,
      Provider<SelectionService> selectionServiceProvider,
      Provider<DriveManager> driveManagerProvider, Provider<HistoryDao> historyProvider,
      Provider<WorkManager> workManagerProvider) {
    return new ArchivingViewModel_Factory(savedStateHandleProvider, navigationManagerProvider, archiveManagerProvider, selectionServiceProvider, driveManagerProvider, historyProvider, workManagerProvider);
  }

  /**
   * Adding or removing a dependency means changing the fields, the constructor, create, get and
   * this method together, keeping the same argument order in each.
   */
  public static ArchivingViewModel newInstance(SavedStateHandle savedStateHandle,
      NavigationManager navigationManager, ArchiveManager archiveManager,
      SelectionService selectionService, DriveManager driveManager, HistoryDao history,
      WorkManager workManager) {
    return new ArchivingViewModel(savedStateHandle, navigationManager, archiveManager, selectionService, driveManager, history, workManager);
  }
}
