/*
 * Dagger factory for ArchiverPreferences: create stores a provider of the preferences DataStore,
 * and each get call takes a DataStore from it and builds the object through newInstance.
 */
package app.pref;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ArchiverPreferences_Factory implements Factory<ArchiverPreferences> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private ArchiverPreferences_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public ArchiverPreferences get() {
    // Returns a fresh object on every call, because this factory caches no instance.
    return newInstance(dataStoreProvider.get());
  }

  public static ArchiverPreferences_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new ArchiverPreferences_Factory(dataStoreProvider);
  }

  public static ArchiverPreferences newInstance(DataStore<Preferences> dataStore) {
    return new ArchiverPreferences(dataStore);
  }
}
