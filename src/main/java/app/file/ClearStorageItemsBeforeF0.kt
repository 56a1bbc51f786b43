package app.file

private fun DirectoryService.clearStorageItemsBeforeF0() {
    // The new results replace the old list instead of being added to it.
    storageItems.clear()
}
