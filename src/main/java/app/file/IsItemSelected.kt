/*
 * Reports whether the item's path is in the selection; a null selectionService means not selected.
 */
package app.file

import app.ui.screens.home.StorageItemData

internal fun DirectoryService.isItemSelected(item: StorageItemData) = item.path in selectionService?.items.orEmpty()
