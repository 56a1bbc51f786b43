/*
 * Produces a HistoryDao for injection by fetching the AppDatabase from its provider on every get()
 * and handing it to AppModule.provideHistoryDao.
 */
package app;

import app.room.HistoryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideHistoryDaoFactory implements Factory<HistoryDao> {
  private final AppModule module;

  /**
   * Held as a provider rather than an instance, so the database binding's own scoping decides
   * whether each get() sees the same AppDatabase.
   */
  private final Provider<AppDatabase> appDatabaseProvider;

  private AppModule_ProvideHistoryDaoFactory(AppModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public HistoryDao get() {
    return provideHistoryDao(module, appDatabaseProvider.get());
  }

  public static AppModule_ProvideHistoryDaoFactory create(AppModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideHistoryDaoFactory(module, appDatabaseProvider);
  }

  public static HistoryDao provideHistoryDao(AppModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideHistoryDao(appDatabase));
  }
}
