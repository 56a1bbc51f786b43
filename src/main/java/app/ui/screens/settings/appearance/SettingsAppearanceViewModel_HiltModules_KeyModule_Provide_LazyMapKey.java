/*
 * Holds the full class name of SettingsAppearanceViewModel as the lazy key for the KeyModule
 * key-set entry.
 */
package app.ui.screens.settings.appearance;

public final class SettingsAppearanceViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SettingsAppearanceViewModel keepFieldType;

  public static String lazyClassKeyName = "app.ui.screens.settings.appearance.SettingsAppearanceViewModel";
}
