/*
 * Creates ArchiverPreferences on top of a Preferences DataStore. get() obtains the DataStore from
 * its provider and passes it to AppModule.providesArchiverPreferences, whose result must be
 * non-null.
 */
package app;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import app.pref.ArchiverPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvidesArchiverPreferencesFactory implements Factory<ArchiverPreferences> {
  private final AppModule module;

  /**
   * Resolved lazily at each get(), so creating this factory does not touch the DataStore; whether
   * every call sees the same DataStore depends on that binding's scope.
   */
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private AppModule_ProvidesArchiverPreferencesFactory(AppModule module,
      Provider<DataStore<Preferences>> dataStoreProvider) {
    this.module = module;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public ArchiverPreferences get() {
    return providesArchiverPreferences(module, dataStoreProvider.get());
  }

  public static AppModule_ProvidesArchiverPreferencesFactory create(AppModule module,
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new AppModule_ProvidesArchiverPreferencesFactory(module, dataStoreProvider);
  }

  /**
   * Throws NullPointerException when the module method yields null, so a missing preferences
   * object fails at injection time rather than later.
   */
  public static ArchiverPreferences providesArchiverPreferences(AppModule instance,
      DataStore<Preferences> dataStore) {
    return Preconditions.checkNotNullFromProvides(instance.providesArchiverPreferences(dataStore));
  }
}
