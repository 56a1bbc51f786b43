/*
 * Empties storageItems, so later adds start from an empty list.
 */
package app.file

private fun DirectoryService.clearStorageItemsBeforeApacheFilter() {
    storageItems.clear()
}
