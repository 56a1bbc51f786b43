/*
 * Renders the extraction worker's current dialog from the view model's UI state. A password prompt
 * takes priority; otherwise the progress value picks either an error dialog or a progress dialog.
 * Each dialog reports user actions back through handleExtractingEvent, wrapped in the matching
 * ExtractWorkerEvent. The view model therefore owns every reaction, and the screen only reflects
 * state.
 */
package app.ui.screens.extract_worker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import app.ui.screens.extract_worker.screens.ExtractErrorDialog
import app.ui.screens.extracting.screens.ExtractingProgressDialog
import app.ui.screens.extracting.screens.InputPasswordScreen

@Composable
fun ExtractWorkerScreen(
    model: ExtractWorkerViewModel = hiltViewModel()
) {
    // Reading through the delegate makes this composable recompose whenever a new state is
    // emitted.
    val state by model.state.collectAsState()
    val disableClick = remember { MutableInteractionSource() }

    if (state.showPasswordDialog) {
        // If showPasswordDialog is true but passwordDialogData is null, nothing is drawn. The
        // progress branch is skipped too, because it sits in the else.
        state.passwordDialogData?.let { passwordDialogData ->
            // Full-screen clickable with no indication swallows clicks behind the dialog
            Box(
                Modifier
                    .fillMaxSize()
                    .clickable(
                        disableClick,
                        indication = null,
                        onClick = {},
                        onClickLabel = null,
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                InputPasswordScreen(
                    passwordDialogData,
                ) {
                    model.handleExtractingEvent(ExtractWorkerEvent.InputPassword(it))
                }
            }
        }
    } else state.progress?.apply {
        // isError selects the error dialog. A null progress with no password prompt leaves the
        // screen empty.
        if (isError) {
            ExtractErrorDialog(
                currentFileName = currentFileName,
                id = id,
                errorMessage = errorMessage,
            ) { model.handleExtractingEvent(ExtractWorkerEvent.ErrorDialog(it)) }
        } else ExtractingProgressDialog(
            currentFileName = currentFileName,
            progressPercent = progressPercent,
            currentFileIndex = currentFileIndex,
            totalFiles = totalFiles
        ) {
            model.handleExtractingEvent(ExtractWorkerEvent.Progress(it))
        }
    }
}
