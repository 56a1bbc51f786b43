/*
 * Lets the user pick an archive file by reusing the folder browser screen, whose state comes from
 * a Hilt-provided ChooseFolderViewModel. Tapping an item whose path passes isArchiveFile sends
 * Apply with that path to the parent's events, and other taps send nothing. Settings clicks go to
 * the view model, while the bottom panel's cancel reports Cancel to the parent.
 */
package app.ui.screens.add_to_archive.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import app.R
import app.ui.components.CommonTopBar
import app.ui.extension.isArchiveFile
import app.ui.screens.add_to_archive.AddToArchiveUIEvent
import app.ui.screens.archiving.choose_folder_dialog.ChooseFolderScreen
import app.ui.screens.archiving.choose_folder_dialog.ChooseFolderUIEvent
import app.ui.screens.archiving.choose_folder_dialog.ChooseFolderViewModel
import app.ui.screens.copy_move.SelectionBottomPanel
import app.ui.screens.home.StorageItemData

@Composable
fun ChooseArchive(
    events: (AddToArchiveUIEvent) -> Unit
) {
    val model = hiltViewModel<ChooseFolderViewModel>()
    // The delegated state is re-read on every emission of the view model's flow, so the browser
    // recomposes with each new listing.
    val state by model.chooseFolderUIState.collectAsState()

    // The remember keys keep each lambda's identity across recompositions until the model or
    // parent callback changes.
    ChooseFolderScreen(
        viewState = state,
        events = remember(model) { model::handleChooseFolderEvent },
        itemClick = remember(events) {
            { item: StorageItemData ->
                // Only archive files can be picked here
                if (item.path.isArchiveFile()) {
                    events(AddToArchiveUIEvent.ChooseArchive.Apply(item.path))
                }
            }
        },
        header = {
            CommonTopBar(
                "Choose archive",
                Modifier,
                false,
                onSearch = remember { { } },
                onSettings = remember(model) {
                    {
                        // Settings go to the folder view model, not to the parent's events.
                        model.handleChooseFolderEvent(ChooseFolderUIEvent.SettingsClicked)
                    }
                }
            )
        },
        bottomPanel = {
            SelectionBottomPanel(
                Modifier,
                R.drawable.ic_unarchive_green,
                null,
                cancel = remember(events) {
                    { events(AddToArchiveUIEvent.ChooseArchive.Cancel) }
                },
            )
        }
    )
}
