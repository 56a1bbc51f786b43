/*
 * Appends a copy of the loaded item, flagged selected if its path is selected.
 */
package app.file

import app.ui.screens.home.StorageItemData

private fun DirectoryService.addLoadedItem(item: StorageItemData) {
    val isItemSelected = isItemSelected(item)
    storageItems.add(item.copy(isSelected = isItemSelected))
}
