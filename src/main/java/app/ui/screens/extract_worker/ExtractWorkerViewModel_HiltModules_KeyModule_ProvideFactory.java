/*
 * Turns KeyModule.provide() into a Dagger Factory of Boolean, with create() returning one shared
 * instance.
 */
package app.ui.screens.extract_worker;

import dagger.internal.Factory;

public final class ExtractWorkerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExtractWorkerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExtractWorkerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class creates that instance lazily, only when create() first touches it.
   */
  private static final class InstanceHolder {
    static final ExtractWorkerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExtractWorkerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
