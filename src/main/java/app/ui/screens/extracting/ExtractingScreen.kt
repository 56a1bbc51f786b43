/*
 * Shows one screen or dialog for each state of the extracting flow. The stateful overload collects
 * the view model's state and passes it to the stateless overload, together with a stable event
 * callback. The stateless overload then chooses the screen or dialog to show. Events from the
 * password and progress dialogs are wrapped into ExtractingUIEvent, so every event reaches the
 * same single handler.
 */
package app.ui.screens.extracting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import app.ui.screens.extracting.screens.ExtractingInfoScreen
import app.ui.screens.extracting.screens.ExtractingProgressDialog
import app.ui.screens.extracting.screens.ExtractionChooseDirectory
import app.ui.screens.extracting.screens.InputPasswordScreen
import com.jallevia.ui.extracting.ChooseExtractingTypeDialog

@Composable
fun ExtractingScreen(model: ExtractingViewModel = hiltViewModel()) {
    val state by model.extractingState.collectAsState()

    ExtractingScreen(
        state,
        remember(model) { model::handleExtractingEvent }
    )
}

@Preview
@Composable
private fun Preview() {
    ExtractingScreen(
        ExtractingUIState.ExtractingInfo(
            "archiveName",
            "defaultName",
            "path"
        ),
        remember { { } }
    )
}

@Composable
fun ExtractingScreen(
    state: ExtractingUIState,
    eventHandler: (ExtractingUIEvent) -> Unit
) {
    // ChooseExtractingType shows the sheet that asks where to extract.
    when (state) {
        is ExtractingUIState.ChooseExtractingType -> ChooseExtractingTypeDialog(state, eventHandler)
        is ExtractingUIState.ChooseDirectory -> {
            ExtractionChooseDirectory(state, eventHandler)
        }

        is ExtractingUIState.Progress -> {
            // If the flag is set but passwordDialogData is null, this state renders nothing at
            // all.
            if (state.showPasswordDialog) {
                val passwordDialogData = state.passwordDialogData
                if (passwordDialogData != null) {
                    // Keyed on eventHandler, the wrapper is rebuilt only when the handler changes,
                    // and each password event arrives as ExtractingUIEvent.InputPassword.
                    val onEvent = remember(eventHandler) {
                        { event: InputPasswordEvent ->
                            eventHandler(ExtractingUIEvent.InputPassword(event))
                        }
                    }

                    InputPasswordScreen(passwordDialogData, onEvent)
                }

            } else {
                val onEvent = remember(eventHandler) {
                    { event: ProgressEvent ->
                        eventHandler(ExtractingUIEvent.Progress(event))
                    }
                }

                ExtractingProgressDialog(state, onEvent)
            }
        }

        is ExtractingUIState.ExtractingInfo -> {
            ExtractingInfoScreen(state, eventHandler)
        }
    }
}
