package app.ui.screens.add_to_archive

import app.ui.screens.extracting.InputPassword

/**
 * Sealed, so every exhaustive when over this state must handle any newly added subclass before it
 * compiles.
 */
sealed class AddToArchiveUIState {
    /**
     * User chooses the archive, browsing from the current directory.
     */
    data class ChooseArchive(
        val currentDirectoryPath: String
    ) : AddToArchiveUIState()

    /**
     * Adding files to the archive is in progress.
     */
    data class Progress(
        val currentFileName: String = "",
        val progressPercent: Int = 0,
        val currentFileIndex: Int = 0,
        val totalFiles: Int = 0,
        val showPasswordDialog: Boolean = false,
        val passwordDialogData: InputPassword? = null
    ) : AddToArchiveUIState()
}
