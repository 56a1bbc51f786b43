/*
 * Exposes KeyModule's fixed true value as a Factory of Boolean. create always hands out the one
 * shared instance.
 */
package app.ui.screens.copy_move;

import dagger.internal.Factory;

public final class CopyMoveViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CopyMoveViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CopyMoveViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the shared instance until create first runs, and JVM class
   * initialization performs that construction once.
   */
  private static final class InstanceHolder {
    static final CopyMoveViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CopyMoveViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
