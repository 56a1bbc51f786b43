/*
 * Exposes DataStoreModule.provideWorkManager as a Dagger factory. create keeps only a context
 * provider, and get reads it on every call and passes the context to the static method, which
 * reaches the module through its INSTANCE object. checkNotNullFromProvides turns a null result
 * into an immediate failure.
 */
package app;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Hands out WorkManager through the DataStoreModule object, from the application context.
 */
public final class DataStoreModule_ProvideWorkManagerFactory implements Factory<WorkManager> {
  private final Provider<Context> contextProvider;

  private DataStoreModule_ProvideWorkManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    return provideWorkManager(contextProvider.get());
  }

  public static DataStoreModule_ProvideWorkManagerFactory create(
      Provider<Context> contextProvider) {
    return new DataStoreModule_ProvideWorkManagerFactory(contextProvider);
  }

  public static WorkManager provideWorkManager(Context context) {
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.provideWorkManager(context));
  }
}
