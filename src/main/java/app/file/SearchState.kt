/*
 * Search screen state: query text, directory listing state and selected categories, null by
 * default.
 */
package app.file

import app.ui.screens.search.SearchCategory

data class SearchState(
    val query: String = "",
    val directoryState: DirectoryUIState = DirectoryUIState(),
    val selectedCategories: List<SearchCategory>? = null
)
