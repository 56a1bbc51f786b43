/*
 * Keeps the view model's class name as a string key, next to a field of that type.
 */
package app.ui.screens.favorites;

public final class FavoritesViewModelTwo_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "app.ui.screens.favorites.FavoritesViewModelTwo";

  static FavoritesViewModelTwo keepFieldType;
}
