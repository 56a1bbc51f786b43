/*
 * Screen state for the archive preview; isAtLeastOneSelected is computed from selectedItemsCount
 * when each copy is built.
 */
package app.ui.screens.archive_preview

import app.ui.screens.home.StorageItemData

data class ArchivePreviewUIState(
    val title: String = "",
    val items: List<StorageItemData> = emptyList(),
    val selectedItemsCount: Int = 0,
    val isError: Boolean = false
) {
    val isAtLeastOneSelected = selectedItemsCount > 0
}
