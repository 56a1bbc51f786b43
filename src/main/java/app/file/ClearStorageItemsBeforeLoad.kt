/*
 * Empties storageItems, so later adds start from an empty list.
 */
package app.file

private fun DirectoryService.clearStorageItemsBeforeLoad() {
    storageItems.clear()
}
