/*
 * Shows the add-to-archive flow by collecting the view model's state flow and drawing one screen
 * for the current state. Every child screen sends its user actions back through
 * handleAddToArchiveEvent, which moves the flow to its next state. While in Progress, a password
 * prompt takes the place of the progress dialog whenever showPasswordDialog is set.
 */
package app.ui.screens.add_to_archive

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import app.ui.screens.add_to_archive.screens.AddToArchiveProgressDialog
import app.ui.screens.add_to_archive.screens.ChooseArchive
import app.ui.screens.extracting.screens.InputPasswordScreen

@Composable
fun AddToArchiveScreen(
    model: AddToArchiveViewModel = hiltViewModel(),
) {
    val state by model.addToArchiveState.collectAsState()
    // Binding state to a local lets each branch smart-cast it, which a delegated property does not
    // allow.
    when (val _state = state) {
        is AddToArchiveUIState.ChooseArchive -> {
            ChooseArchive(
                events = model::handleAddToArchiveEvent
            )
        }

        is AddToArchiveUIState.Progress -> {
            if (_state.showPasswordDialog) {
                // If the flag is set but passwordDialogData is null, nothing at all is drawn for
                // this state.
                _state.passwordDialogData?.let { data ->
                    InputPasswordScreen(
                        viewState = data,
                        events = {
                            model.handleAddToArchiveEvent(event = AddToArchiveUIEvent.InputPassword(it))
                        },
                    )
                }
            } else {
                AddToArchiveProgressDialog(
                    _state, events = model::handleAddToArchiveEvent
                )
            }
        }
    }
}
