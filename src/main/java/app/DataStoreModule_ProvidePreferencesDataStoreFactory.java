/*
 * Exposes DataStoreModule.providePreferencesDataStore as a Dagger factory. The module is a Kotlin
 * object reached through INSTANCE, so the factory keeps only a context provider. Each get call
 * resolves the context and delegates to the static method, which the component may also call
 * directly. A null result fails immediately in checkNotNullFromProvides.
 */
package app;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds the preferences DataStore through the DataStoreModule object. The component keeps the
 * result, because the binding is a singleton.
 */
public final class DataStoreModule_ProvidePreferencesDataStoreFactory implements Factory<DataStore<Preferences>> {
  private final Provider<Context> appContextProvider;

  private DataStoreModule_ProvidePreferencesDataStoreFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return providePreferencesDataStore(appContextProvider.get());
  }

  public static DataStoreModule_ProvidePreferencesDataStoreFactory create(
      Provider<Context> appContextProvider) {
    return new DataStoreModule_ProvidePreferencesDataStoreFactory(appContextProvider);
  }

  public static DataStore<Preferences> providePreferencesDataStore(Context appContext) {
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.providePreferencesDataStore(appContext));
  }
}
