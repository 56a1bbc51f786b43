/*
 * Records CopyMoveViewModel's full class name as the string form of KeyModule's map key.
 */
package app.ui.screens.copy_move;

public final class CopyMoveViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "app.ui.screens.copy_move.CopyMoveViewModel";

  static CopyMoveViewModel keepFieldType;
}
