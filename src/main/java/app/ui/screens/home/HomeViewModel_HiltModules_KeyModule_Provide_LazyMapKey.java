/*
 * Records HomeViewModel's class name as the lazy key of its key-set entry.
 */
package app.ui.screens.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static HomeViewModel keepFieldType;

  public static String lazyClassKeyName = "app.ui.screens.home.HomeViewModel";

}
