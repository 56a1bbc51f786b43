/*
 * Empties the service's storageItems list, dropping every loaded or found entry.
 */
package app.file

internal suspend fun clearStorageItems(service: DirectoryService) {
    service.storageItems.clear()
}
