/*
 * Keeps the view model's class name as a string key, next to a field of that type.
 */
package app.ui.screens.extracting;

public final class ExtractingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "app.ui.screens.extracting.ExtractingViewModel";

  static ExtractingViewModel keepFieldType;
}
