/*
 * Stores the full class name of SettingsViewModel as the lazy key for the BindsModule entry.
 */
package app.ui.screens.settings.settings;

public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "app.ui.screens.settings.settings.SettingsViewModel";
}
