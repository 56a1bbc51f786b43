/*
 * Records ChooseFolderViewModel's full class name as the string form of KeyModule's map key, next
 * to a static field of that view model type.
 */
package app.ui.screens.archiving.choose_folder_dialog;

public final class ChooseFolderViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "app.ui.screens.archiving.choose_folder_dialog.ChooseFolderViewModel";

  static ChooseFolderViewModel keepFieldType;
}
