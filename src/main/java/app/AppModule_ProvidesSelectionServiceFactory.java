/*
 * Provides a SelectionService by calling the no-argument AppModule.providesSelectionService on
 * every get(). A null result is turned into a NullPointerException.
 */
package app;

import app.file.SelectionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesSelectionServiceFactory implements Factory<SelectionService> {
  private final AppModule module;

  private AppModule_ProvidesSelectionServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SelectionService get() {
    return providesSelectionService(module);
  }

  /**
   * The module instance passed here is the one every later get() uses.
   */
  public static AppModule_ProvidesSelectionServiceFactory create(AppModule module) {
    return new AppModule_ProvidesSelectionServiceFactory(module);
  }

  public static SelectionService providesSelectionService(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesSelectionService());
  }
}
