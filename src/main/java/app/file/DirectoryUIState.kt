/*
 * An immutable snapshot of one directory view: its path, listed items, path items and selection
 * flags, changed through copy.
 */
package app.file

import app.ui.screens.home.PathItem
import app.ui.screens.home.StorageItemData

data class DirectoryUIState(
    val directoryPath: String = "",
    val storageItems: List<StorageItemData>? = null,
    val pathItems: List<PathItem> = emptyList(),
    val isAllItemsSelected: Boolean = false,
    val selectable: Boolean = true
)
