/*
 * Defines the user actions the archive preview screen sends to its view model.
 */
package app.ui.screens.archive_preview

import app.ui.screens.home.StorageItemData

sealed class ArchivePreviewUIEvent {
    object BackClicked : ArchivePreviewUIEvent()
    object Extract : ArchivePreviewUIEvent()
    data class ItemClicked(val item: StorageItemData) : ArchivePreviewUIEvent()
}
