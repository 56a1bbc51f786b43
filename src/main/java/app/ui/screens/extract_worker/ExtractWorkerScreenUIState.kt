/*
 * Holds the extract worker screen's state; with all defaults, the screen draws nothing.
 */
package app.ui.screens.extract_worker

import app.ui.screens.extracting.InputPassword

data class ExtractWorkerScreenUIState(
    val showPasswordDialog: Boolean = false,
    val passwordDialogData: InputPassword? = null,
    val progress: ExtractWorkerProgress? = null,
)
