/*
 * Shows the entries of an archive and lets the user pick some of them and extract them. The public
 * composable collects UI state from a Hilt-provided view model. It passes that state and the
 * model's event handler to a private stateless overload, which draws a top bar, the archive title,
 * a scrolling list of entries and a bottom extract bar. Every user action becomes an
 * ArchivePreviewUIEvent sent back through that one callback. A third overload with no parameters
 * renders a default state for previews.
 */
package app.ui.screens.archive_preview

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import app.R
import app.ui.components.CommonBackTopBar
import app.ui.components.ImageVector
import app.ui.components.TextBodyB2
import app.ui.components.TextTitleT2Medium
import app.ui.components.storage.ListStorageItem
import app.ui.screens.extract_worker.screens.ExtractErrorDialog
import app.ui.theme.ArchiverFileManagerTheme

@Composable
fun ArchivePreviewScreen(
    model: ArchivePreviewViewModel = hiltViewModel()
) {
    val state by model.archivePreviewUIState.collectAsState()
    // When the state reports an error, the extract error dialog is shown with the archive title.
    // Dismissing it sends BackClicked, the same event as the back arrow.
    if (state.isError) {
        ExtractErrorDialog(
            state.title, 0L, ""
        ) {
            model.handleArchivePreviewEvent(
                event = ArchivePreviewUIEvent.BackClicked
            )
        }
    }
    // The content is composed even while the error dialog is showing, so the dialog is drawn over
    // the list rather than replacing it.
    ArchivePreviewScreen(state, model::handleArchivePreviewEvent)
}

@Composable
private fun ArchivePreviewScreen(
    state: ArchivePreviewUIState,
    onEvent: (ArchivePreviewUIEvent) -> Unit,
) {
    // System back is routed into the same BackClicked event as the top bar arrow, so the view
    // model alone decides what leaving the screen does.
    BackHandler {
        onEvent(ArchivePreviewUIEvent.BackClicked)
    }
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ArchiverFileManagerTheme.colors.background)
    ) {
        CommonBackTopBar(
            modifier = Modifier,
            title = stringResource(R.string.text_open_archive)
        ) {
            onEvent(ArchivePreviewUIEvent.BackClicked)
        }
        TextTitleT2Medium(
            text = state.title,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)
        )
        // weight(1f) gives the list all the height left over after the top bar and title, which
        // keeps the 51 dp extract bar pinned at the bottom. Because verticalScroll is applied to a
        // plain Column, every entry is composed at once.
        Column(
            modifier = Modifier
                .weight(1f)
                .background(ArchiverFileManagerTheme.colors.background)
                .verticalScroll(rememberScrollState())
        ) {
            for (data in state.items) {
                // Keying each row by path ties its composition to that entry when the item list
                // grows, shrinks or reorders.
                key(data.path) {
                    // Long press, tap and the radio control all send ItemClicked with the same
                    // entry, so each gesture gets identical selection handling in the view model.
                    ListStorageItem(
                        item = data,
                        isArchive = true,
                        isFileManager = false,
                        onLongClick = {
                            onEvent(ArchivePreviewUIEvent.ItemClicked(data))
                        },
                        onItemClick = {
                            onEvent(ArchivePreviewUIEvent.ItemClicked(data))
                        },
                        showRadio = { onEvent(ArchivePreviewUIEvent.ItemClicked(data)) }
                    )
                }
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(51.dp)
                .background(ArchiverFileManagerTheme.colors.backgroundSecondary)
                .clickable { onEvent(ArchivePreviewUIEvent.Extract) },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            ImageVector(
                id = R.drawable.ic_unzip_file,
                size = 32.dp,
            )
            Spacer(modifier = Modifier.width(22.dp))
            // The label follows the selection. With three entries chosen, it reads the un-archive
            // text followed by " (3)". With none chosen, it offers extract all. A click sends
            // Extract in both cases.
            if (state.isAtLeastOneSelected) {
                TextBodyB2(stringResource(R.string.text_un_archive) + " (${state.selectedItemsCount})")
            } else {
                TextBodyB2(stringResource(R.string.text_extract_all))
            }
        }
    }
}

@PreviewLightDark
@Composable
private fun ArchivePreviewScreen() {
    // The preview passes a default state and a no-op handler, so it renders the empty screen in
    // both light and dark themes.
    ArchivePreviewScreen(
        state = ArchivePreviewUIState(),
        onEvent = {}
    )
}
