/*
 * Wraps progress, password-input and error-dialog events in one sealed type.
 */
package app.ui.screens.extract_worker

import app.ui.screens.extract_worker.screens.ErrorDialogEvent
import app.ui.screens.extracting.InputPasswordEvent
import app.ui.screens.extracting.ProgressEvent

/**
 * Sealed, so a when over these three cases can be exhaustive.
 */
sealed class ExtractWorkerEvent {
    data class Progress(val event: ProgressEvent) : ExtractWorkerEvent()

    data class InputPassword(val event: InputPasswordEvent) : ExtractWorkerEvent()

    data class ErrorDialog(val event: ErrorDialogEvent) : ExtractWorkerEvent()
}
