/*
 * Builds an ExtractService from two dependencies. get() resolves the ExtractWorkerDao and then the
 * WorkManager from their providers, in that order, and hands both to
 * AppModule.providesExtractService. In this graph the DAO comes from
 * AppModule.provideExtractWorkerDao, which itself needs AppDatabase, so one get() here may also
 * resolve the database.
 */
package app;

import androidx.work.WorkManager;

import app.worker.extract.ExtractService;
import app.worker.extract.ExtractWorkerDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvidesExtractServiceFactory implements Factory<ExtractService> {
  private final AppModule module;

  private final Provider<ExtractWorkerDao> extractWorkerDaoProvider;

  private final Provider<WorkManager> workManagerProvider;

  private AppModule_ProvidesExtractServiceFactory(AppModule module,
      Provider<ExtractWorkerDao> extractWorkerDaoProvider,
      Provider<WorkManager> workManagerProvider) {
    this.module = module;
    this.extractWorkerDaoProvider = extractWorkerDaoProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public ExtractService get() {
    // Both providers are fetched before the module method runs; if either throws,
    // providesExtractService is never reached.
    return providesExtractService(module, extractWorkerDaoProvider.get(), workManagerProvider.get());
  }

  public static AppModule_ProvidesExtractServiceFactory create(AppModule module,
      Provider<ExtractWorkerDao> extractWorkerDaoProvider,
      Provider<WorkManager> workManagerProvider) {
    return new AppModule_ProvidesExtractServiceFactory(module, extractWorkerDaoProvider, workManagerProvider);
  }

  /**
   * Both arguments must already be resolved; a null ExtractService from the module throws
   * NullPointerException.
   */
  public static ExtractService providesExtractService(AppModule instance,
      ExtractWorkerDao extractWorkerDao, WorkManager workManager) {
    return Preconditions.checkNotNullFromProvides(instance.providesExtractService(extractWorkerDao, workManager));
  }
}
