/*
 * Supplies the key-set flag for ExtractingViewModel as a boxed Boolean, delegating to
 * KeyModule.provide. One shared instance is enough because the factory has no state.
 */
package app.ui.screens.extracting;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ExtractingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  // The holder class is initialised on the first call, and the JVM's class initialisation rules
  // make that single instance thread-safe.
  public static ExtractingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExtractingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ExtractingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExtractingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
