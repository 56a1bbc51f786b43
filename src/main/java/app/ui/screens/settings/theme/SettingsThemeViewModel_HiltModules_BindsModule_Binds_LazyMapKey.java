/*
 * Gives the full class name of SettingsThemeViewModel as the lazy key for the BindsModule map
 * entry.
 */
package app.ui.screens.settings.theme;

public final class SettingsThemeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SettingsThemeViewModel keepFieldType;

  public static String lazyClassKeyName = "app.ui.screens.settings.theme.SettingsThemeViewModel";
}
