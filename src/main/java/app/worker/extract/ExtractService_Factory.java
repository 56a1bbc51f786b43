/*
 * Builds ExtractService objects for Dagger injection. The constructor is private, so create() is
 * the only way to get a factory. Each get() pulls a dependency from both providers and passes them
 * to newInstance.
 */
package app.worker.extract;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExtractService_Factory implements Factory<ExtractService> {
  private final Provider<ExtractWorkerDao> extractWorkerDaoProvider;

  private final Provider<WorkManager> workManagerProvider;

  private ExtractService_Factory(Provider<ExtractWorkerDao> extractWorkerDaoProvider,
      Provider<WorkManager> workManagerProvider) {
    this.extractWorkerDaoProvider = extractWorkerDaoProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public ExtractService get() {
    // Both providers are queried on every call, so whether the DAO and WorkManager are shared
    // depends on how those providers are scoped.
    return newInstance(extractWorkerDaoProvider.get(), workManagerProvider.get());
  }

  public static ExtractService_Factory create(
      Provider<ExtractWorkerDao> extractWorkerDaoProvider,
      Provider<WorkManager> workManagerProvider) {
    return new ExtractService_Factory(extractWorkerDaoProvider, workManagerProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the service without going through
   * providers.
   */
  public static ExtractService newInstance(ExtractWorkerDao extractWorkerDao,
      WorkManager workManager) {
    return new ExtractService(extractWorkerDao, workManager);
  }
}
