/*
 * Search screen state. The category, result and selection fields default to null rather than
 * empty, and selected items are keyed by string.
 */
package app.ui.screens.search

import app.ui.screens.home.StorageItemData

data class SearchUIState(
    val query: String = "",
    val selectedCategories: List<SearchCategory>? = null,
    val items: List<StorageItemData>? = null,
    val selectedItems: Map<String , StorageItemData>? =null,
    val showFilePanel: Boolean = false
)
