/*
 * Represents the extraction screen as exactly one of four states: choosing how to extract,
 * entering the destination details, following progress with an optional password prompt, or
 * browsing for a target directory.
 */
package app.ui.screens.extracting

import app.ui.screens.home.PathItem
import app.ui.screens.home.StorageItemData

sealed class ExtractingUIState {

    data class ChooseExtractingType(
        val archiveName: String
    ): ExtractingUIState()

    data class ExtractingInfo(
        val archiveName: String = "",
        val defaultName: String,
        val path: String,
    ): ExtractingUIState()

    /**
     * Every progress field defaults to zero, empty or false, so a new instance shows no current
     * file and no password dialog.
     */
    data class Progress(
        val currentFileName: String = "",
        val progressPercent: Int = 0,
        val currentFileIndex: Int = 0,
        val totalFiles: Int = 0,
        val showPasswordDialog: Boolean = false,
        val passwordDialogData: InputPassword? = null
    ): ExtractingUIState()

    data class ChooseDirectory(
        val currentDirectoryPath: String,
        val externalDriveItems: List<StorageItemData>? = null,
        val pathItems: List<PathItem> = emptyList(),
        val isSdCardSelected: Boolean = false,
        val sd_card_path: String? = null,
    ): ExtractingUIState()

}
