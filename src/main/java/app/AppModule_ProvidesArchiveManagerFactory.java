/*
 * Produces an ArchiveManager by resolving a ZipManager from its provider and passing it into
 * AppModule.providesArchiveManager. Each get() repeats both steps, so whether one ArchiveManager
 * is shared depends on how the graph scopes this binding.
 */
package app;

import app.mivito.ArchiveManager;
import app.mivito.old.ZipManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvidesArchiveManagerFactory implements Factory<ArchiveManager> {
  private final AppModule module;

  private final Provider<ZipManager> zipManagerProvider;

  private AppModule_ProvidesArchiveManagerFactory(AppModule module,
      Provider<ZipManager> zipManagerProvider) {
    this.module = module;
    this.zipManagerProvider = zipManagerProvider;
  }

  @Override
  public ArchiveManager get() {
    return providesArchiveManager(module, zipManagerProvider.get());
  }

  public static AppModule_ProvidesArchiveManagerFactory create(AppModule module,
      Provider<ZipManager> zipManagerProvider) {
    return new AppModule_ProvidesArchiveManagerFactory(module, zipManagerProvider);
  }

  /**
   * A null return from the module method raises NullPointerException here instead of reaching an
   * injected field.
   */
  public static ArchiveManager providesArchiveManager(AppModule instance, ZipManager zipManager) {
    return Preconditions.checkNotNullFromProvides(instance.providesArchiveManager(zipManager));
  }
}
