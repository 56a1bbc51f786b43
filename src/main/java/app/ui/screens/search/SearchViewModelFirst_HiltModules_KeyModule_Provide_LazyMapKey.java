/*
 * Records SearchViewModelFirst's class name as the lazy key for its key-set map entry.
 */
package app.ui.screens.search;

public final class SearchViewModelFirst_HiltModules_KeyModule_Provide_LazyMapKey {
  static SearchViewModelFirst keepFieldType;

  public static String lazyClassKeyName = "app.ui.screens.search.SearchViewModelFirst";

}
