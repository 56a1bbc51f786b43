/*
 * Supplies a NavigationManager to the dependency graph by passing each get() call to
 * ActivityModule.providesNavigationManager. The module captured at create() is reused for every
 * call, and a null result is rejected.
 */
package app;

import app.ui.navigation.NavigationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvidesNavigationManagerFactory implements Factory<NavigationManager> {
  private final ActivityModule module;

  private ActivityModule_ProvidesNavigationManagerFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public NavigationManager get() {
    return providesNavigationManager(module);
  }

  public static ActivityModule_ProvidesNavigationManagerFactory create(ActivityModule module) {
    return new ActivityModule_ProvidesNavigationManagerFactory(module);
  }

  /**
   * Static form of the lookup: the graph can call it directly without holding a factory instance.
   */
  public static NavigationManager providesNavigationManager(ActivityModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesNavigationManager());
  }
}
