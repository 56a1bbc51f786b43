/*
 * Supplies a DriveManager by calling AppModule.providesDriveManager, which takes no arguments, so
 * this factory depends only on the module instance captured at create().
 */
package app;

import app.ui.screens.home.DriveManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesDriveManagerFactory implements Factory<DriveManager> {
  private final AppModule module;

  private AppModule_ProvidesDriveManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DriveManager get() {
    return providesDriveManager(module);
  }

  public static AppModule_ProvidesDriveManagerFactory create(AppModule module) {
    return new AppModule_ProvidesDriveManagerFactory(module);
  }

  /**
   * Rejects a null result from the module with a NullPointerException.
   */
  public static DriveManager providesDriveManager(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesDriveManager());
  }
}
