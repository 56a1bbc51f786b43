/*
 * Exposes KeyModule's constant key-set value through the Factory interface, using one shared
 * factory instance.
 */
package app.ui.screens.search;

import dagger.internal.Factory;

public final class SearchViewModelSecond_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SearchViewModelSecond_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class delays building the single instance until first use, and class
    // initialization makes that step thread safe.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Delegates to the module so that the value is defined in one place.
    return SearchViewModelSecond_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SearchViewModelSecond_HiltModules_KeyModule_ProvideFactory INSTANCE = new SearchViewModelSecond_HiltModules_KeyModule_ProvideFactory();
  }
}
