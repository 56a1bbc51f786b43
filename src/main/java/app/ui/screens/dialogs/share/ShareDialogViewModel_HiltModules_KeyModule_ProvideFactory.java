/*
 * Exposes KeyModule.provide() through a Dagger Factory of Boolean. create() always returns the
 * same instance, which the nested holder creates lazily the first time it is touched.
 */
package app.ui.screens.dialogs.share;

import dagger.internal.Factory;

public final class ShareDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ShareDialogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ShareDialogViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder idiom defers construction to first use.
   */
  private static final class InstanceHolder {
    static final ShareDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShareDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
