/*
 * Immutable snapshot of copy or move progress, defaulting to zero and empty values.
 */
package app.ui.screens.copy_move

data class CopyMoveProgressData(
    val progress: Int = 0,
    val currentFile: String = "",
    val totalItems: Int = 0,
    val currentItem: Int = 0
)
