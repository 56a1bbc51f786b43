/*
 * Share sheet state: directory path and the list of share targets.
 */
package app.ui.screens.dialogs.share

data class ShareDialogUIState(
    val currentDirectoryPath: String = "",
    val shareItems: List<DialogItem>? = null
)
