/*
 * Wraps KeyModule.provide() as a Dagger Factory of Boolean. create() hands out one shared
 * instance, kept in a nested holder class.
 */
package app.ui.screens.dialogs.file_context_menu;

import dagger.internal.Factory;

public final class ContextMenuViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ContextMenuViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ContextMenuViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building that instance until create() first touches it.
   */
  private static final class InstanceHolder {
    static final ContextMenuViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ContextMenuViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
