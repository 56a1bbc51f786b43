/*
 * Immutable screen state for choosing a copy or move destination and showing its progress.
 */
package app.ui.screens.copy_move

import app.ui.screens.home.PathItem
import app.ui.screens.home.StorageItemData

data class CopyMoveUIState(
    val isCopy: Boolean = false,
    val externalDriveItems: List<StorageItemData>? = null,
    val chosen_items: List<StorageItemData>? = null,
    val currentDirectoryPath: String = "",
    val pathItems: List<PathItem> = emptyList(),
    val sd_card_path: String? = null,
    val isInProcess: Boolean = false,
    val progressData: CopyMoveProgressData = CopyMoveProgressData()
){
    /**
     * Computed once per instance, so each copy() with a new isCopy updates it.
     */
    val isMove = !isCopy
    /**
     * Plain prefix test: a null card path gives false, while "/storage/X" with directory
     * "/storage/X/Music" gives true.
     */
    val isSdCardSelected = sd_card_path != null && currentDirectoryPath.startsWith(sd_card_path)
}
