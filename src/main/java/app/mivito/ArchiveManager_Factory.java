/*
 * Dagger factory that builds an ArchiveManager from a ZipManager supplied by a provider. Each get
 * call asks the provider again and constructs a new ArchiveManager.
 */
package app.mivito;

import app.mivito.old.ZipManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ArchiveManager_Factory implements Factory<ArchiveManager> {
  private final Provider<ZipManager> zipManagerProvider;

  private ArchiveManager_Factory(Provider<ZipManager> zipManagerProvider) {
    this.zipManagerProvider = zipManagerProvider;
  }

  @Override
  public ArchiveManager get() {
    return newInstance(zipManagerProvider.get());
  }

  public static ArchiveManager_Factory create(Provider<ZipManager> zipManagerProvider) {
    return new ArchiveManager_Factory(zipManagerProvider);
  }

  public static ArchiveManager newInstance(ZipManager zipManager) {
    return new ArchiveManager(zipManager);
  }
}
