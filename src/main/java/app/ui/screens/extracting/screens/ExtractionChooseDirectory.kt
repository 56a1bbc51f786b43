/*
 * Lets the user pick the target folder for an extraction and reports the choice back as
 * ExtractingUIEvent.ChooseDirectory events. The public composable hands the browsing to
 * ChooseFolderScreen, driven by a Hilt-provided ChooseFolderViewModel. It starts at the extraction
 * state's current directory and turns the bottom panel's buttons into Apply or Cancel events. The
 * private overload draws its own layout straight from ExtractingUIState.ChooseDirectory: a title
 * row, a breadcrumb bar built from pathItems, a storage panel and an overlaid bottom panel. It
 * sends Launch on every resume so the state is reloaded, and the caller's event handler decides
 * everything else.
 */
package app.ui.screens.extracting.screens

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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle

import app.R
import app.ui.components.CommonTopBar
import app.ui.components.ImageVector
import app.ui.screens.archiving.choose_folder_dialog.ChooseFolderScreen
import app.ui.screens.archiving.choose_folder_dialog.ChooseFolderUIEvent
import app.ui.screens.archiving.choose_folder_dialog.ChooseFolderViewModel
import app.ui.screens.copy_move.SelectionBottomPanel
import app.ui.screens.extracting.ExtractingUIEvent
import app.ui.screens.extracting.ExtractingUIState
import app.ui.screens.home.OnLifecycleEvent
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.titleMedium

/**
 * Folder navigation state lives in ChooseFolderViewModel, not in viewState. viewState only
 * supplies the starting path, and Apply carries the folder the chooser is showing when the button
 * is pressed.
 */
@Composable
fun ExtractionChooseDirectory(
    viewState: ExtractingUIState.ChooseDirectory,
    events: (ExtractingUIEvent.ChooseDirectory) -> Unit,
) {
    // hiltViewModel returns the view model held by the nearest ViewModelStoreOwner, so the same
    // instance and its browsing position survive recomposition.
    val viewModel = hiltViewModel<ChooseFolderViewModel>()
    // Because this is a delegated local, the apply lambda reads the state's value when it runs,
    // not when it was created. If the user moves from /a to /a/b and taps apply, Apply gets /a/b.
    val viewStateChooseFolder by viewModel.chooseFolderUIState.collectAsState()

    // Chooser events go straight to the view model. Only the bottom panel's apply and cancel reach
    // the extraction flow, and the header's settings action is routed as
    // ChooseFolderUIEvent.SettingsClicked.
    ChooseFolderScreen(
        viewState = viewStateChooseFolder,
        events = viewModel::handleChooseFolderEvent,
        path = viewState.currentDirectoryPath,
        newFolder = true,
        header = {
            CommonTopBar(
                "Choose folder for extract",
                Modifier,
                false,
                {},
                { viewModel.handleChooseFolderEvent(ChooseFolderUIEvent.SettingsClicked) },
            )
        },
        bottomPanel = {
            app.ui.screens.copy_move.SelectionBottomPanel(
                modifier = Modifier,
                vectorId = R.drawable.ic_unarchive_green,
                apply = {
                    events(ExtractingUIEvent.ChooseDirectory.Apply(viewStateChooseFolder.currentDirectoryPath))
                },
                cancel = { events(ExtractingUIEvent.ChooseDirectory.Cancel) }
            )
        }
    )
}

/**
 * Builds the same screen directly from ExtractingUIState. Every tap becomes an
 * ExtractingUIEvent.ChooseDirectory event, and the composable keeps no navigation state of its
 * own.
 */
@Composable
private fun ExtractionChooseDirectory(
    viewState: ExtractingUIState.ChooseDirectory,
    events: (ExtractingUIEvent.ChooseDirectory) -> Unit,
    i: Int
) {
    // An empty handler consumes system back presses while this is composed, so back does nothing
    // here and leaving goes through the Cancel button.
    BackHandler { }

    // One remembered interaction source is shared by every clickable below. With indication =
    // null, none of them shows a ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Launch fires on every ON_RESUME, both at first display and whenever the screen returns from
    // the background, so drives and paths are reloaded each time.
    OnLifecycleEvent { owner, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                events.invoke(ExtractingUIEvent.ChooseDirectory.Launch)
            }

            else -> Unit
        }
    }

    // The Box lets the bottom panel overlay the column, aligned at the bottom centre, instead of
    // being laid out after it.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .fillMaxSize()
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .background(ArchiverFileManagerTheme.colors.background)
                .padding(top = 16.dp)
        ) {
            // The weighted spacer takes the leftover width after the title, keeping the title at
            // the start.
            Row(
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
            ) {
                Text(
                    text = stringResource(R.string.text_archive_files),
                    color = ArchiverFileManagerTheme.colors.textPrimary,
                    style = titleMedium
                )
                Spacer(
                    Modifier.weight(1f)
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            // path item bar
            Row(
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ArchiverFileManagerTheme.colors.backgroundSecondary),
            ) {
                Spacer(modifier = Modifier.height(4.dp))
                // The house icon sends HomeClicked. It has 12dp padding around it, giving a larger
                // touch area than the drawable.
                ImageVector(
                    id = R.drawable.ic_house,
                    modifier = Modifier
                        .padding(12.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = { events.invoke(ExtractingUIEvent.ChooseDirectory.DrivePanelEvent.HomeClicked) }
                        )
                )

                // With no path items, only the drive label is shown. It is drawn in the secondary
                // colour, takes all remaining width, and sends DriveClicked when tapped.
                if (viewState.pathItems.isEmpty()) {
                    Text(
                        text = if (!viewState.isSdCardSelected) {
                            stringResource(R.string.text_phone)
                        } else {
                            stringResource(R.string.text_sd_card)
                        },
                        color = ArchiverFileManagerTheme.colors.textSecondary,
                        style = titleMedium,
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = { events.invoke(ExtractingUIEvent.ChooseDirectory.DrivePanelEvent.DriveClicked) }
                            )
                    )
                } else {
                    // Starting at Integer.MAX_VALUE makes the scroll state clamp to its largest
                    // offset once measured, so a long breadcrumb first appears scrolled to its
                    // end, showing the deepest folder.
                    val scrollState = rememberScrollState(Integer.MAX_VALUE)
                    // Keyed on currentDirectoryPath, so each directory change restarts the effect
                    // and scrolls to the end again. scrollTo clamps MAX_VALUE to the real maximum,
                    // so the newly added last segment stays visible.
                    LaunchedEffect(viewState.currentDirectoryPath) {
                        scrollState.scrollTo(Integer.MAX_VALUE)
                    }
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .horizontalScroll(scrollState)
                    ) {
                        // When path items exist, the drive label heads the trail in the primary
                        // colour and still sends DriveClicked.
                        Text(
                            text = if (!viewState.isSdCardSelected) {
                                stringResource(R.string.text_phone)
                            } else {
                                stringResource(R.string.text_sd_card)
                            },
                            color = ArchiverFileManagerTheme.colors.textPrimary,
                            style = titleMedium,
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null,
                                    onClick = { events.invoke(ExtractingUIEvent.ChooseDirectory.DrivePanelEvent.DriveClicked) }
                                )
                        )

                        // Items are drawn left to right in list order, each as a chevron followed
                        // by its name. Tapping a name sends ItemClicked carrying that exact
                        // pathData entry.
                        viewState.pathItems.forEach { pathData ->
                            Spacer(modifier = Modifier.width(6.dp))
                            ImageVector(
                                id = R.drawable.ic_chevron_right,
                                modifier = Modifier.padding(vertical = 16.dp)
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                text = pathData.name,
                                color = ArchiverFileManagerTheme.colors.textPrimary,
                                style = titleMedium,
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .clickable(
                                        interactionSource = interactionSource,
                                        indication = null,
                                        onClick = {
                                            events.invoke(
                                                ExtractingUIEvent.ChooseDirectory.DrivePanelEvent.ItemClicked(
                                                    pathData
                                                )
                                            )
                                        }
                                    )
                            )
                        }
                    }
                }
                // Keeps a 16dp gap between the end of the weighted breadcrumb and the bar's right
                // edge.
                Spacer(modifier = Modifier.width(16.dp))
            }
            // A change in external drives triggers Launch again to refresh the state. Tapping a
            // storage entry sends StorageItemClicked with that entry.
            app.ui.components.storage.StorageItemsPanel(
                storageItems = viewState.externalDriveItems,
                onExternalDrivesChange = { events.invoke(ExtractingUIEvent.ChooseDirectory.Launch) },
                onItemClick = { events.invoke(ExtractingUIEvent.ChooseDirectory.StorageItemClicked(it)) }
            )
        }

        // Apply and Cancel are the only ways out of this screen, since back presses are consumed
        // above.
        SelectionBottomPanel(
            Modifier.align(Alignment.BottomCenter),
            0,
            R.drawable.ic_unarchive_green,
            {
                events.invoke(
                    ExtractingUIEvent.ChooseDirectory.Apply("")
                )
            },
            { events.invoke(ExtractingUIEvent.ChooseDirectory.Cancel) }
        )
    }
}
