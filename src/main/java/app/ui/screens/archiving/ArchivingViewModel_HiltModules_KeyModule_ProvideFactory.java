/*
 * Exposes KeyModule's fixed true value as a Factory of Boolean. create always returns one shared
 * instance rather than building a new one.
 */
package app.ui.screens.archiving;

import dagger.internal.Factory;

public final class ArchivingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ArchivingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArchivingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the shared instance until create first touches it. JVM class
   * initialization runs that construction once.
   */
  private static final class InstanceHolder {
    static final ArchivingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArchivingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
