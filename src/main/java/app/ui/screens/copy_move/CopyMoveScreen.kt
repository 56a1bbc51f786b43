/*
 * Builds the screen where the user picks a destination folder for copying or moving chosen items.
 * The stateful entry point gets a copy/move view model and a folder-picker view model from Hilt,
 * collects both state flows and passes the snapshots and event handlers to a stateless overload.
 * That overload shows the folder picker and keeps it on the copy/move state's directory through a
 * keyed effect. Its bottom bar sends apply and cancel as copy/move events, and a progress dialog
 * covers the screen while work runs. A private alternative layout draws its own breadcrumb, drive
 * panel and bottom bar from copy/move state alone, and two bottom-bar overloads differ in showing
 * an item count and an optional confirm button.
 */
package app.ui.screens.copy_move

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import app.R
import app.ui.components.CommonTopBar
import app.ui.components.ImageVector
import app.ui.components.progress_dialog.ProgressDialog
import app.ui.components.storage.StorageItemsPanel
import app.ui.screens.archiving.choose_folder_dialog.ChooseFolderScreen
import app.ui.screens.archiving.choose_folder_dialog.ChooseFolderUIEvent
import app.ui.screens.archiving.choose_folder_dialog.ChooseFolderUIState
import app.ui.screens.archiving.choose_folder_dialog.ChooseFolderViewModel
import app.ui.screens.home.DrivePanelEvent
import app.ui.screens.home.OnLifecycleEvent
import app.ui.screens.home.PathItem
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.captionC1
import app.ui.theme.green
import app.ui.theme.lightGray2
import app.ui.theme.lightGreen20
import app.ui.theme.titleMedium

/**
 * Renders the stateless overload with default-constructed states and no-op handlers, so no view
 * model or Hilt graph is needed for the preview.
 */
@Preview
@Composable
private fun Preview() {
    CopyMoveScreen(CopyMoveUIState(), ChooseFolderUIState(), {}, {})
}

@Composable
fun CopyMoveScreen(
    viewModel: CopyMoveViewModel = hiltViewModel()
) {
    // The picker view model is requested here rather than passed in, so it is resolved against the
    // same owner as the copy/move view model and both live for the same scope.
    val chooseFolderViewModel: ChooseFolderViewModel = hiltViewModel()
    // collectAsState makes this composable recompose on each new state emission; only the current
    // value is forwarded, keeping the overload below free of flows.
    val copyMoveUIState = viewModel.copyMoveUIState.collectAsState().value
    val chooseFolderUIState = chooseFolderViewModel.chooseFolderUIState.collectAsState().value

    // Both handlers are passed as method references, so picker events go straight to the picker
    // view model and copy/move events to the copy/move view model with no translation here.
    CopyMoveScreen(
        viewState = copyMoveUIState,
        chooseFolderViewState = chooseFolderUIState,
        handleChooseFolderEvent = chooseFolderViewModel::handleChooseFolderEvent,
        events = viewModel::handleCopyMoveEvent
    )
}

@Composable
fun CopyMoveScreen(
    viewState: CopyMoveUIState,
    chooseFolderViewState: ChooseFolderUIState,
    handleChooseFolderEvent: (ChooseFolderUIEvent) -> Unit,
    events: (CopyMoveUIEvent) -> Unit
) {

    // With enabled set to false this handler does not intercept system back, so this lambda does
    // not run and back is handled by whatever is registered beneath it.
    BackHandler(false) {
        events(CopyMoveUIEvent.BackClicked)
    }

    //Trigger LaunchedEffect for updating of current directory
    LaunchedEffect(viewState.currentDirectoryPath) {
        // Drives the picker by simulating a click on a path item whose name and path are both the
        // copy/move directory; the effect runs on first composition and again only when that path
        // changes, so repeated recompositions with the same path do not re-navigate.
        handleChooseFolderEvent(
            ChooseFolderUIEvent.PanelEvent(
                DrivePanelEvent.ItemClicked(
                    PathItem(
                        name = viewState.currentDirectoryPath,
                        path = viewState.currentDirectoryPath
                    )
                )
            )
        )
    }

    // Children of the Box are drawn in order, so the progress dialog declared after the picker is
    // layered over it.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The picker owns listing and navigation; this screen only supplies a header and a bottom
        // panel and reuses the picker's own event handler for them.
        ChooseFolderScreen(
            viewState = chooseFolderViewState,
            events = handleChooseFolderEvent,
            header = {
                CommonTopBar(
                    title = if (viewState.isCopy) {
                        // The title switches between the copy and move strings on isCopy; the same
                        // flag selects the bottom-bar icon and the progress-dialog wording, so one
                        // flag controls the whole mode.
                        stringResource(R.string.text_copy)
                    } else {
                        stringResource(R.string.text_move)
                    },
                    modifier = Modifier,
                    isSearch = false,
                    onSearch = { },
                    onSettings = { handleChooseFolderEvent(ChooseFolderUIEvent.SettingsClicked) }
                )
            },
            bottomPanel = {
                val itemsCount = viewState.chosen_items?.size ?: 0
                SelectionBottomPanel(
                    itemsCount = itemsCount,
                    vectorId = if (viewState.isCopy) {
                        R.drawable.ic_copy_green
                    } else {
                        R.drawable.ic_move_green
                    },
                    apply = { events(CopyMoveUIEvent.Apply(chooseFolderViewState.currentDirectoryPath)) },
                    cancel = { events(CopyMoveUIEvent.Cancel) }
                )
            }
        )
        // Shown only while isInProcess is true; the message joins the file being processed and the
        // copy/move state's directory, e.g. "a.txt to /storage/Docs".
        if (viewState.isInProcess) {
            ProgressDialog(
                title = if (viewState.isCopy) "Copying files..." else "Moving files...",
                "${viewState.progressData.currentFile} to ${viewState.currentDirectoryPath}",
                progress = viewState.progressData.progress,
                cancel = {
                }
            )
        }
    }
}

/**
 * Self-contained layout built only from copy/move state: a title row, a clickable breadcrumb, the
 * external storage panel and a bottom bar overlaid at the bottom.
 */
@Composable
private fun CopyMoveScreen2(
    state: CopyMoveUIState,
    events: (CopyMoveUIEvent) -> Unit
) {
    BackHandler(false) {
        events(CopyMoveUIEvent.BackClicked)
    }

    // One interaction source is shared by every clickable below, and each passes indication =
    // null, so taps give no ripple or press feedback.
    val interactionSource = remember { MutableInteractionSource() }

    // Sends Launch on every ON_RESUME, so the state is requested again each time the screen
    // returns to the foreground, not only on first display; other lifecycle events are ignored.
    OnLifecycleEvent(onEvent = { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> events(CopyMoveUIEvent.Launch)
            else -> {}
        }
    })

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .background(color = ArchiverFileManagerTheme.colors.background)
                .padding(
                    top = 16.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.padding(
                    horizontal = 16.dp
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = stringResource(R.string.text_archive_files),
                    color = ArchiverFileManagerTheme.colors.textPrimary,
                    style = titleMedium
                )
                Spacer(Modifier.weight(1f))
            }

            Spacer(Modifier.height(12.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = ArchiverFileManagerTheme.colors.backgroundSecondary),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                //Drives
                Spacer(Modifier.height(4.dp))
                // The house icon always leads the breadcrumb and sends HomeClicked regardless of
                // the current path.
                ImageVector(R.drawable.ic_house,
                    Modifier
                        .padding(12.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = {
                                events(CopyMoveUIEvent.DrivePanelEvent.HomeClicked)
                            }
                        )
                )
                // With no path items only the drive label is shown; its weight of 1 makes it take
                // the remaining row width so the whole area is tappable for DriveClicked.
                if (state.pathItems.isEmpty()) {
                    Text(
                        text = if (state.isSdCardSelected) stringResource(R.string.text_sd_card)
                        else stringResource(R.string.text_phone),
                        modifier = Modifier
                            .weight(weight = 1f)
                            .align(Alignment.CenterVertically)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = {
                                    events(CopyMoveUIEvent.DrivePanelEvent.DriveClicked)
                                }
                            ),
                        color = ArchiverFileManagerTheme.colors.textSecondary,
                        style = titleMedium
                    )
                } else {
                    // Starting the scroll at Int.MAX_VALUE places it at the far end, since the
                    // scroll position is clamped to its maximum, so the deepest folder is visible
                    // on first layout.
                    val scrollState = rememberScrollState(Int.MAX_VALUE)
                    // Re-scrolls to the end whenever the directory changes, because the remembered
                    // scroll state would otherwise keep its old offset after new crumbs are added.
                    LaunchedEffect(state.currentDirectoryPath) {
                        scrollState.scrollTo(Int.MAX_VALUE)
                    }
                    Row(
                        modifier = Modifier
                            .weight(weight = 1f)
                            .horizontalScroll(state = scrollState),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = if (state.isSdCardSelected) stringResource(R.string.text_sd_card)
                            else stringResource(R.string.text_phone),
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null,
                                    onClick = {
                                        events(CopyMoveUIEvent.DrivePanelEvent.DriveClicked)
                                    }
                                ),
                            color = ArchiverFileManagerTheme.colors.textPrimary,
                            style = titleMedium
                        )

                        // Each crumb is a chevron followed by its name; tapping a name sends
                        // ItemClicked with that PathItem so the view model can navigate back up to
                        // that level.
                        state.pathItems.forEach {
                            Spacer(Modifier.width(6.dp))
                            ImageVector(R.drawable.ic_chevron_right,
                                Modifier.padding(vertical = 16.dp)
                            )
                            Spacer(Modifier.width(8.dp))
                            Text(
                                text = it.name,
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .clickable(
                                        interactionSource = interactionSource,
                                        indication = null,
                                        onClick = {
                                            events(CopyMoveUIEvent.DrivePanelEvent.ItemClicked(it))
                                        }
                                    ),
                                color = ArchiverFileManagerTheme.colors.textPrimary,
                                style = titleMedium
                            )
                        }
                    }
                }
                Spacer(Modifier.width(16.dp))
            }

            // A change in attached external drives sends Launch so the drive list is reloaded;
            // tapping a storage item sends it as StorageItemClicked.
            StorageItemsPanel(
                state.externalDriveItems,
                onExternalDrivesChange = { events(CopyMoveUIEvent.Launch) },
                onItemClick = { events(CopyMoveUIEvent.StorageItemClicked(it)) }
            )
        }

        // Aligned to BottomCenter inside the Box, so the bar overlays the column instead of being
        // placed after it.
        SelectionBottomPanel(
            modifier = Modifier.align(Alignment.BottomCenter),
            itemsCount = state.chosen_items?.size ?: 0,
            vectorId = if (state.isCopy) {
                R.drawable.ic_copy_green
            } else {
                R.drawable.ic_move_green
            },
            apply = { events(CopyMoveUIEvent.Apply("")) },
            cancel = { events(CopyMoveUIEvent.Cancel) }
        )
        if (state.isInProcess) {
            ProgressDialog(
                title = if (state.isCopy) "Copying files..." else "Moving files...",
                "${state.progressData.currentFile} to ${state.currentDirectoryPath}",
                progress = state.progressData.progress,
                cancel = {
                }
            )
        }
    }

}

/**
 * Bottom bar with a count pill at the start and cancel and confirm icons pushed to the end; both
 * callbacks are required, which also tells callers passing itemsCount apart from the overload
 * below.
 */
@Composable
fun SelectionBottomPanel(
    modifier: Modifier = Modifier,
    itemsCount: Int,
    vectorId: Int,
    apply: () -> Unit,
    cancel: () -> Unit
) {
    // Shared by both tappable icons; with indication set to null, neither shows press feedback.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(51.dp)
            .background(color = lightGray2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the end corners are rounded, so the pill reads as attached to the bar's start edge.
        Row(
            modifier = Modifier
                .background(
                    color = lightGreen20,
                    shape = RoundedCornerShape(
                        topEnd = 12.dp,
                        bottomEnd = 12.dp
                    )
                )
                .padding(
                    horizontal = 8.dp,
                    vertical = 9.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ImageVector(
                id = R.drawable.ic_folder_yellow,
                size = 32.dp,
            )
            // The count is joined to the localized word with a space, e.g. itemsCount 5 gives "5 "
            // followed by the items string.
            Text(
                text = "$itemsCount ${stringResource(R.string.text_items)}",
                color = green,
                style = captionC1
            )
        }
        Spacer(Modifier.width(12.dp))

        ImageVector(
            id = vectorId,
            size = 32.dp
        )

        // The weighted spacer takes all free width, so cancel and confirm stay at the end of the
        // bar whatever the count text length.
        Spacer(modifier = Modifier.weight(1f))
        ImageVector(
            id = R.drawable.ic_close,
            size = 24.dp,
            modifier = Modifier.clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                cancel()
            }
        )
        Spacer(Modifier.width(40.dp))
        ImageVector(
            id = R.drawable.ic_check,
            size = 32.dp,
            modifier = Modifier.clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                apply()
            }
        )
        Spacer(Modifier.width(16.dp))
    }
}

/**
 * Variant without the count pill in which confirm is optional; calls that omit itemsCount resolve
 * to this overload.
 */
@Composable
fun SelectionBottomPanel(
    modifier: Modifier = Modifier,
    vectorId: Int,
    apply: (() -> Unit)? = null,
    cancel: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(51.dp)
            .background(color = lightGray2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.width(12.dp))
        ImageVector(
            id = vectorId,
            size = 32.dp
        )
        Spacer(modifier = Modifier.weight(1f))
        ImageVector(
            id = R.drawable.ic_close,
            size = 24.dp,
            modifier = Modifier.clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                cancel()
            }
        )
        // When apply is null, the confirm icon and its 40dp gap are both left out, so cancel sits
        // 16dp from the end edge.
        if (apply != null) {
            Spacer(Modifier.width(40.dp))
            ImageVector(
                id = R.drawable.ic_check,
                size = 32.dp,
                modifier = Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    apply()
                }
            )
        }
        Spacer(Modifier.width(16.dp))
    }
}
