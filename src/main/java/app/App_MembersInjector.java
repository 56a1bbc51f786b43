/*
 * Fills App's three injected fields. injectMembers pulls a HistoryDao, an ExtractWorkerDao and
 * ArchiverPreferences from their providers, in that order, and writes each into the matching field
 * through a static setter. The setters assign App's fields directly, so those fields must stay
 * accessible from the app package; making one private would stop these assignments compiling.
 */
package app;

import app.pref.ArchiverPreferences;
import app.room.HistoryDao;
import app.worker.extract.ExtractWorkerDao;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<HistoryDao> historyDaoProvider;

  private final Provider<ExtractWorkerDao> workerDaoProvider;

  private final Provider<ArchiverPreferences> archiverPreferencesProvider;

  private App_MembersInjector(Provider<HistoryDao> historyDaoProvider,
      Provider<ExtractWorkerDao> workerDaoProvider,
      Provider<ArchiverPreferences> archiverPreferencesProvider) {
    this.historyDaoProvider = historyDaoProvider;
    this.workerDaoProvider = workerDaoProvider;
    this.archiverPreferencesProvider = archiverPreferencesProvider;
  }

  /**
   * Each provider is resolved only when injection runs, not when the injector is created. If one
   * provider throws, injection stops partway and the later fields stay unset.
   */
  @Override
  public void injectMembers(App instance) {
    injectHistoryDao(instance, historyDaoProvider.get());
    injectWorkerDao(instance, workerDaoProvider.get());
    injectArchiverPreferences(instance, archiverPreferencesProvider.get());
  }

  /**
   * Returns the MembersInjector interface type, so callers depend only on injectMembers.
   */
  public static MembersInjector<App> create(Provider<HistoryDao> historyDaoProvider,
      Provider<ExtractWorkerDao> workerDaoProvider,
      Provider<ArchiverPreferences> archiverPreferencesProvider) {
    return new App_MembersInjector(historyDaoProvider, workerDaoProvider, archiverPreferencesProvider);
  }

  public static void injectHistoryDao(App instance, HistoryDao historyDao) {
    instance.historyDao = historyDao;
  }

  public static void injectWorkerDao(App instance, ExtractWorkerDao workerDao) {
    instance.workerDao = workerDao;
  }

  public static void injectArchiverPreferences(App instance,
      ArchiverPreferences archiverPreferences) {
    instance.archiverPreferences = archiverPreferences;
  }
}
