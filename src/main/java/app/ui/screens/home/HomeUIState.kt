/*
 * Holds the whole home screen state: a list of file windows with the index of the active one, plus
 * the selection, the dialog, the filter and the flags for each panel. currentWindow and
 * currentDirectory are fixed when an instance is built, so copy() works them out again for the new
 * index. isSdCardSelected checks the active directory path against the stored card path.
 */
package app.ui.screens.home

import app.file.DirectoryUIState
import app.file.WindowUIState
import app.ui.screens.home.dialog.ExtractingDialogState

data class HomeUIState(
    val windows: List<WindowUIState> = listOf(WindowUIState()),
    val currentWindowIndex: Int = 0,
    val recentItems: List<StorageItemData>? = null,
    val selectedItems: Map<String, StorageItemData>? = null,
    val isLoading: Boolean = true,
    val dialog: HomeUIDialog? = null,
    val filterData: FilterData = FilterData(),
    val showFilePanel: Boolean = false,
    val enableFilePanel: Boolean = false,
    val extractingDialogState: ExtractingDialogState? = ExtractingDialogState(),
    val sd_card_path: String? = null,
    val twoWindowsMode: Boolean = true,
    val showFavorites: Boolean = true,
    val showRecentFiles: Boolean = true,
    val showFileManager: Boolean = true,
    val archiveRedirect: Boolean = false
) {
    /**
     * Evaluated once at construction, so windows must hold an entry at currentWindowIndex; the
     * default list holds one empty window.
     */
    val currentWindow: WindowUIState = windows[currentWindowIndex]
    val currentDirectory: DirectoryUIState = currentWindow.directoryState

    /**
     * Reads windows[currentWindowIndex] on each access instead of the stored currentWindow, but
     * both point to the same entry.
     */
    val isAllDirectorySelected get() =
        windows[currentWindowIndex].directoryState.isAllItemsSelected

    val isSdCardSelected: Boolean
        get() {
            if(sd_card_path != null) {
                // This is a plain string prefix test, so the card root and every path that starts
                // with sd_card_path count as selected.
                return currentDirectory.directoryPath.startsWith(sd_card_path)
            }
            return false
        }
}
