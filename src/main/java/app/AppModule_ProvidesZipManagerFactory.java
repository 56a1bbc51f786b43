/*
 * Supplies the ZipManager binding by calling AppModule.providesZipManager. The ArchiveManager
 * factory consumes this binding through its own ZipManager provider.
 */
package app;

import app.mivito.old.ZipManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesZipManagerFactory implements Factory<ZipManager> {
  private final AppModule module;

  private AppModule_ProvidesZipManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ZipManager get() {
    return providesZipManager(module);
  }

  public static AppModule_ProvidesZipManagerFactory create(AppModule module) {
    return new AppModule_ProvidesZipManagerFactory(module);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static ZipManager providesZipManager(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesZipManager());
  }
}
