/*
 * Keeps the lazy class key's name string next to a static field typed as that view model.
 */
package app.ui.screens.add_to_archive;

public final class AddToArchiveViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AddToArchiveViewModel keepFieldType;

  public static String lazyClassKeyName = "app.ui.screens.add_to_archive.AddToArchiveViewModel";
}
