/*
 * Builds an ExtractWorkerDao from the AppDatabase. get() first pulls the database from its
 * provider and then passes it to AppModule.provideExtractWorkerDao, so the database is resolved at
 * each call, not when the factory is created.
 */
package app;

import app.worker.extract.ExtractWorkerDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideExtractWorkerDaoFactory implements Factory<ExtractWorkerDao> {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  private AppModule_ProvideExtractWorkerDaoFactory(AppModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public ExtractWorkerDao get() {
    return provideExtractWorkerDao(module, appDatabaseProvider.get());
  }

  public static AppModule_ProvideExtractWorkerDaoFactory create(AppModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideExtractWorkerDaoFactory(module, appDatabaseProvider);
  }

  /**
   * Throws NullPointerException if the module method returns null, so callers never receive a null
   * DAO.
   */
  public static ExtractWorkerDao provideExtractWorkerDao(AppModule instance,
      AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideExtractWorkerDao(appDatabase));
  }
}
