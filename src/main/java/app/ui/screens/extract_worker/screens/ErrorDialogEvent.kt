/*
 * Events the error dialog emits; Close carries the dialog's id.
 */
package app.ui.screens.extract_worker.screens

sealed class ErrorDialogEvent {
    data class Close(val id: Long) : ErrorDialogEvent()
}
