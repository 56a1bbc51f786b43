/*
 * Snapshot of extraction progress, password-prompt and error state.
 */
package app.ui.screens.extract_worker

/**
 * Only id lacks a default, so callers must supply it.
 */
data class ExtractWorkerProgress(
    val currentFileName: String = "",
    val progressPercent: Int = 0,
    val currentFileIndex: Int = 0,
    val totalFiles: Int = 0,
    val showPasswordDialog: Boolean = false,
    val isError: Boolean = false,
    val errorMessage: String? = null,
    val id: Long,
)
