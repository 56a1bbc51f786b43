/*
 * Supplies KeyModule's boolean value as a Factory: get() and provide() both forward to
 * KeyModule.provide(). create() hands back one shared instance, which the nested holder class
 * creates on first access.
 */
package app.ui.activity;

import dagger.internal.Factory;

public final class ActivityMainViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ActivityMainViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ActivityMainViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ActivityMainViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ActivityMainViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
