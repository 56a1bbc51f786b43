/*
 * Exposes KeyModule's fixed true value as a Factory of Boolean. Every create call returns the same
 * shared instance.
 */
package app.ui.screens.archiving.choose_folder_dialog;

import dagger.internal.Factory;

public final class ChooseFolderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChooseFolderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChooseFolderViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays building the singleton until create first needs it, and class
   * initialization makes that construction happen once.
   */
  private static final class InstanceHolder {
    static final ChooseFolderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChooseFolderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
