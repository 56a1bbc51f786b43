/*
 * Appends a search hit to storageItems with its selection flag restored.
 */
package app.file

import app.ui.screens.home.StorageItemData

internal suspend fun addSearchResult(
    service: DirectoryService,
    value: StorageItemData
) {
    // A missing selection service or item map counts as unselected.
    val isSelected = service.selectionService?.items?.get(value.path) != null
    service.storageItems.add(
        value.copy(
            isSelected = isSelected
        )
    )
}
