/*
 * Swaps storageItems for the leading entries of tempList: with limit 3 and five items, the first
 * three are kept.
 */
package app.file

import app.ui.screens.home.StorageItemData

internal suspend fun replaceStorageItems(
    service: DirectoryService,
    tempList: MutableList<StorageItemData>,
    limit: Int
) {
    service.storageItems.clear()
    // Keep at most [limit] recent items
    if (tempList.size > limit) {
        service.storageItems.addAll(tempList.take(limit))
    } else {
        service.storageItems.addAll(tempList)
    }
}
