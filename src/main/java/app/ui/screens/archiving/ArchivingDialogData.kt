/*
 * Immutable archiving dialog state, defaulting to no item, empty name and zero progress.
 */
package app.ui.screens.archiving

import app.ui.screens.home.StorageItemData

data class ArchivingDialogData(
    val item: StorageItemData? = null,
    val fileName: String = "",
    val currentIndex: Int = 0,
    val progress: Int = 0
)
