/*
 * Inputs a search screen sends: new query text or a changed category selection.
 */
package app.file

import app.ui.screens.search.SearchCategory

sealed class SearchEvent {
    data class QueryChanged(val query: String) : SearchEvent()
    data class CategorySelectionChanged(val category: SearchCategory) : SearchEvent()
}
