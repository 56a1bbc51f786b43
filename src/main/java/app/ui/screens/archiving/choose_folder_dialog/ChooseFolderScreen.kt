/*
 * Compose UI for choosing a destination folder, here used to pick where an archive goes.
 * ChooseFolderForArchiveDialog obtains ChooseFolderViewModel through Hilt, collects its state and
 * hands that state and the model's event handler to ChooseFolderScreen, adding an archive title
 * bar and an apply/cancel panel. ChooseFolderScreen draws the header, path panel, item list,
 * optional new-folder button, bottom panel and any dialog the state names. Every user action goes
 * back to the view model as a ChooseFolderUIEvent, so the displayed folder changes only when new
 * state arrives. Each resume sends Launch, carrying the initial path only on the first one.
 */
package app.ui.screens.archiving.choose_folder_dialog

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import app.R
import app.ui.components.CommonTopBar
import app.ui.components.storage.StorageItemsView
import app.ui.extension.isApk
import app.ui.screens.copy_move.SelectionBottomPanel
import app.ui.screens.home.OnLifecycleEvent
import app.ui.screens.home.StorageItemData
import app.ui.screens.home.dialog.FilterDialog
import app.ui.screens.home.dialog.PlusButton
import app.ui.screens.home.dialog.SelectDriveDialog
import app.ui.screens.home.panel.PathPanel
import app.ui.theme.ArchiverFileManagerTheme
import timber.log.Timber

@Composable
fun ChooseFolderScreenForArchive(
) {
}

@Composable
fun ChooseFolderForArchiveDialog(
    path: String? = null,
    apply: ((String) -> Unit)? = null,
    cancel: (() -> Unit)? = null
) {
    val viewModel = hiltViewModel<ChooseFolderViewModel>()
    val state by viewModel.chooseFolderUIState.collectAsState()
    // Remembering the handler keyed on the view model gives children the same function reference
    // across recompositions; a new one is made only if the view model instance changes.
    val events = remember(viewModel) { viewModel::handleChooseFolderEvent }

    // Items are not selectable here and the new-folder button is shown. Apply reads state at click
    // time, so it returns whichever directory is displayed then, not the one shown at first
    // composition.
    ChooseFolderScreen(
        viewState = state,
        events = events,
        path = path,
        selectable = false,
        newFolder = true,
        itemClick = null,
        header = {
            CommonTopBar(
                title = "Choose folder for archive",
                modifier = Modifier,
                false,
                onSearch = {},
                onSettings = { events(ChooseFolderUIEvent.SettingsClicked) }
            )
        },
        bottomPanel = {
            SelectionBottomPanel(
                modifier = Modifier,
                vectorId = R.drawable.ic_archive,
                apply = { apply?.invoke(state.currentDirectoryPath) },
                cancel = { cancel?.invoke() },
            )
        }
    )
}








@Composable
fun ChooseFolderScreen(
    viewState: ChooseFolderUIState,
    events: (ChooseFolderUIEvent) -> Unit,
    path: String? = null,
    selectable: Boolean = false,
    newFolder: Boolean = false,
    itemClick: ((StorageItemData) -> Unit)? = null,
    header: @Composable () -> Unit,
    bottomPanel: @Composable () -> Unit
) {
    // System back is captured rather than popping the screen; what back does is decided by the
    // view model's handling of BackClicked.
    BackHandler {
        events(ChooseFolderUIEvent.BackClicked)
    }

    // The remembered flag survives recomposition but not leaving composition. Example: the first
    // ON_RESUME sends Launch(path = "/x"); after returning from background the next ON_RESUME
    // sends Launch() with no path.
    val launched = remember { mutableStateOf(false) }
    OnLifecycleEvent { _, event ->
        Timber.d("ChooseFolderScreen $event $path")
        // Only ON_RESUME triggers work; every other lifecycle event is ignored.
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (!launched.value) {
                    launched.value = true
                    events(ChooseFolderUIEvent.Launch(path = path))
                } else {
                    events(ChooseFolderUIEvent.Launch())
                }
            }

            else -> {}
        }

    }
    Box(modifier = Modifier.fillMaxSize()) {
        Column(Modifier
            .fillMaxSize()
            .background(color = ArchiverFileManagerTheme.colors.background)) {

            header()

            PathPanel(
                pathItems = viewState.pathItems,
                currentDirectoryPath = viewState.currentDirectoryPath,
                isSdCardSelected = viewState.isSdCardSelected,
                isAllDirectorySelected = false,
                events = {
                    events(ChooseFolderUIEvent.PanelEvent(it))
                }
            )

            // weight(1f) gives the list all height left between the path panel and the bottom
            // panel, so the bottom panel stays on screen however many items there are.
            Box(modifier = Modifier.weight(1f)) {
                // Swipe-to-refresh sends the same path-less Launch as a later resume.
                StorageItemsView(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = ArchiverFileManagerTheme.colors.background),
                    externalDriveItems = viewState.items,
                    viewAs = viewState.filterData.viewAs,
                    selectable = selectable,
                    swipeRefresh = { events(ChooseFolderUIEvent.Launch()) },
                    onItemClick = { file ->
                        itemClick?.invoke(file)
                        if (!isApk(file.format) && file.isDirectory) {
                            // itemClick runs for every tapped item first; navigation into an item
                            // happens only for directories whose format isApk does not match.
                            events(ChooseFolderUIEvent.ItemEvent.Clicked(item = file))
                        }
                    },
                    onItemLongClick = {}
                )
                if (newFolder) {
                    // The button is aligned inside the list's box, so it floats over the list's
                    // bottom-right corner and never over the bottom panel.
                    PlusButton(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(20.dp),
                    ) {
                        events(ChooseFolderUIEvent.CreateFolder)
                    }
                }
            }
            bottomPanel()
        }

        // Dialogs are drawn after the Column inside the same Box, so they sit on top of the
        // screen; a null dialog shows nothing.
        when (viewState.dialog) {
            ChooseFolderDialog.Filter -> {
                // The SD card option is enabled only when the state holds a non-null sd_card_path.
                FilterDialog(
                    state = viewState.filterData,
                    isSdCardEnabled = viewState.sd_card_path != null
                ) {
                    events(ChooseFolderUIEvent.FilterEvent(it))
                }
            }

            ChooseFolderDialog.SelectDriveDialog -> {
                // Every choice, cancel included, is only forwarded as an event; the dialog
                // disappears when the view model clears dialog in its state.
                SelectDriveDialog(
                    externalDriveClick = { events(ChooseFolderUIEvent.SelectDriveDialogEvent.Device) },
                    sdCardClick = { events(ChooseFolderUIEvent.SelectDriveDialogEvent.SDCard) },
                    cancel = { events(ChooseFolderUIEvent.SelectDriveDialogEvent.Cancel) })
            }

            null -> {}
        }
    }
}
