/*
 * An immutable snapshot of a file name and three integer counters, each defaulting to empty or
 * zero.
 */
package app.ui.screens.home.dialog

data class ExtractingDialogState(
    val fileName: String = "",
    val progress: Int = 0,
    val current: Int = 0,
    val total: Int = 0,
)
