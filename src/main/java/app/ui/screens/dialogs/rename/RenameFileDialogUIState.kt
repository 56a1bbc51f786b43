/*
 * Holds the edited file name and its parent directory for the rename dialog.
 */
package app.ui.screens.dialogs.rename

data class RenameFileDialogUIState(
    val name: String = "",
    val path: String = "",
)
