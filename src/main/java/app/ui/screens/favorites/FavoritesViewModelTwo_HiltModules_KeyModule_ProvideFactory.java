/*
 * Supplies the key-set flag for FavoritesViewModelTwo as a boxed Boolean, delegating to
 * KeyModule.provide. One shared instance is enough because the factory has no state.
 */
package app.ui.screens.favorites;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FavoritesViewModelTwo_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  // The holder class is initialised on the first call, and the JVM's class initialisation rules
  // make that single instance thread-safe.
  public static FavoritesViewModelTwo_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FavoritesViewModelTwo_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FavoritesViewModelTwo_HiltModules_KeyModule_ProvideFactory INSTANCE = new FavoritesViewModelTwo_HiltModules_KeyModule_ProvideFactory();
  }
}
