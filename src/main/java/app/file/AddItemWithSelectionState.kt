/*
 * Appends a copy of the item flagged with its current selection state.
 */
package app.file

import app.ui.screens.home.StorageItemData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DirectoryService.addItemWithSelectionState(item: StorageItemData) {
    // The selection lookup runs on Dispatchers.Main; the add then resumes on the caller's context.
    val isItemSelected = withContext(Dispatchers.Main) { isItemSelected(item) }
    storageItems.add(item.copy(isSelected = isItemSelected))
}
