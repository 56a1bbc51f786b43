/*
 * Holds one immutable snapshot of the favorites screen; every field has a default, the category,
 * item and selection fields start as null rather than empty, and selected items are keyed by
 * String.
 */
package app.ui.screens.favorites

import app.ui.screens.home.FilterData
import app.ui.screens.home.StorageItemData

data class FavoritesUIState(
    val title: String = "",
    val selectedCategory: Favorites? = null,
    val categories: List<Favorites>? = null,
    val items: List<StorageItemData>? = null,
    val selectedItems: Map<String, StorageItemData>? = null,
    val showFilePanel: Boolean = false,
    val filterData: FilterData = FilterData(),
    val dialog: FavoritesDialog? = null,
    val canGoBack: Boolean = true
)
