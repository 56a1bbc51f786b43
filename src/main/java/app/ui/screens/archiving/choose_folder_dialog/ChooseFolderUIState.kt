/*
 * Holds an immutable snapshot of the choose-folder screen's state.
 */
package app.ui.screens.archiving.choose_folder_dialog

import app.ui.screens.home.FilterData
import app.ui.screens.home.PathItem
import app.ui.screens.home.StorageItemData
import timber.log.Timber

data class ChooseFolderUIState(
    val items: List<StorageItemData>? = null,
    val pathItems: List<PathItem> = listOf(),
    val currentDirectoryPath: String = "",
    val sd_card_path: String? = null,
    val dialog: ChooseFolderDialog? = null,
    val filterData: FilterData = FilterData()
) {
    val isSdCardSelected: Boolean

    /**
     * isSdCardSelected is computed once here, so a copy with a new path recomputes it. It uses a
     * prefix test: with card root "/x" and current path "/x/Music" it is true, and a null card
     * path makes it false.
     */
    init {
        Timber.d("sd_card_path:$sd_card_path")
        Timber.d("currentDirectoryPath:$currentDirectoryPath")
        isSdCardSelected = sd_card_path != null && currentDirectoryPath.startsWith(sd_card_path)
    }
}
