/*
 * Keeps the class name string that lazily keys the key-set entry.
 */
package app.ui.screens.dialogs.share;

public final class ShareDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "app.ui.screens.dialogs.share.ShareDialogViewModel";

  static ShareDialogViewModel keepFieldType;
}
