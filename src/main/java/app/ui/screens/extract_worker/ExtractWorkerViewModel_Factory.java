/*
 * Builds ExtractWorkerViewModel instances for Dagger from five providers: extract service, extract
 * worker DAO, WorkManager, drive manager and preferences. Callers get a factory via create() and
 * call get() for each new view model. get() resolves every provider and passes the results to
 * newInstance(), the one place here that calls the constructor. No instance is stored, so repeated
 * get() calls return distinct view models.
 */
package app.ui.screens.extract_worker;

import androidx.work.WorkManager;

import app.pref.ArchiverPreferences;
import app.ui.screens.home.DriveManager;
import app.worker.extract.ExtractService;
import app.worker.extract.ExtractWorkerDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExtractWorkerViewModel_Factory implements Factory<ExtractWorkerViewModel> {
  private final Provider<ExtractService> extractServiceProvider;

  private final Provider<ExtractWorkerDao> extractWorkerDaoProvider;

  private final Provider<WorkManager> workManagerProvider;

  private final Provider<DriveManager> driveManagerProvider;

  /**
   * Supplies the ArchiverPreferences passed to the view model as its dataPref argument.
   */
  private final Provider<ArchiverPreferences> dataPrefProvider;

  /**
   * The private constructor leaves create() as the only way to build the factory.
   */
  private ExtractWorkerViewModel_Factory(Provider<ExtractService> extractServiceProvider,
      Provider<ExtractWorkerDao> extractWorkerDaoProvider,
      Provider<WorkManager> workManagerProvider, Provider<DriveManager> driveManagerProvider,
      Provider<ArchiverPreferences> dataPrefProvider) {
    this.extractServiceProvider = extractServiceProvider;
    this.extractWorkerDaoProvider = extractWorkerDaoProvider;
    this.workManagerProvider = workManagerProvider;
    this.driveManagerProvider = driveManagerProvider;
    this.dataPrefProvider = dataPrefProvider;
  }

  @Override
  public ExtractWorkerViewModel get() {
    // Each provider is asked again on every call, in the parameter order newInstance declares.
    return newInstance(extractServiceProvider.get(), extractWorkerDaoProvider.get(), workManagerProvider.get(), driveManagerProvider.get(), dataPrefProvider.get());
  }

  public static ExtractWorkerViewModel_Factory create(
      Provider<ExtractService> extractServiceProvider,
      Provider<ExtractWorkerDao> extractWorkerDaoProvider,
      Provider<WorkManager> workManagerProvider, Provider<DriveManager> driveManagerProvider,
      Provider<ArchiverPreferences> dataPrefProvider) {
    return new ExtractWorkerViewModel_Factory(extractServiceProvider, extractWorkerDaoProvider, workManagerProvider, driveManagerProvider, dataPrefProvider);
  }

  public static ExtractWorkerViewModel newInstance(ExtractService extractService,
      ExtractWorkerDao extractWorkerDao, WorkManager workManager, DriveManager driveManager,
      ArchiverPreferences dataPref) {
    return new ExtractWorkerViewModel(extractService, extractWorkerDao, workManager, driveManager, dataPref);
  }
}
