/*
 * Holds the fully qualified class name used as the lazy map key for this binding.
 */
package app.ui.screens.dialogs.file_context_menu;

public final class ContextMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "app.ui.screens.dialogs.file_context_menu.ContextMenuViewModel";

  static ContextMenuViewModel keepFieldType;
}
