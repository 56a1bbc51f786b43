/*
 * Holds the full class name of SettingsUnArchivingViewModel as the lazy key for the BindsModule
 * map entry.
 */
package app.ui.screens.settings.unarchiving;

public final class SettingsUnArchivingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SettingsUnArchivingViewModel keepFieldType;

  public static String lazyClassKeyName = "app.ui.screens.settings.unarchiving.SettingsUnArchivingViewModel";
}
