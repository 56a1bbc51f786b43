/*
 * Records ArchivingViewModel's full class name as the string form of BindsModule's map key.
 */
package app.ui.screens.archiving;

public final class ArchivingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "app.ui.screens.archiving.ArchivingViewModel";

  static ArchivingViewModel keepFieldType;
}
