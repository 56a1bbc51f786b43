/*
 * Records SearchViewModelSecond's class name as the lazy key for its key-set map entry.
 */
package app.ui.screens.search;

public final class SearchViewModelSecond_HiltModules_KeyModule_Provide_LazyMapKey {
  static SearchViewModelSecond keepFieldType;

  public static String lazyClassKeyName = "app.ui.screens.search.SearchViewModelSecond";

}
