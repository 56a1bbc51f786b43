package app.ui.screens.dialogs.file_context_menu

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import app.R
import app.ui.components.TextBodyB1
import app.ui.components.TextTitleT2Medium
import app.ui.screens.home.dialog.RemoveFileDialog
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.opacity32

/**
 * Menu of actions for the items in [ContextMenuViewModel]'s parameters. Extraction rows appear only
 * for an archive, rename and info only for a single item.
 */
@Composable
fun ContextMenuDialog(model: ContextMenuViewModel = hiltViewModel()) {
    val state = model.contextMenuUIState.collectAsState().value
    ContextMenuDialog(state, model::handleContextMenuEvent)
}

@Composable
fun ContextMenuDialog(state: ContextMenuUIState, onEvent: (ContextMenuUIEvent) -> Unit) {
    BackHandler { onEvent(ContextMenuUIEvent.BackClicked) }
    Box(
        Modifier
            .fillMaxSize()
            .background(opacity32)
            .clickable { onEvent(ContextMenuUIEvent.BackClicked) }
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(ArchiverFileManagerTheme.colors.background, RoundedCornerShape(20.dp))
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 16.dp)
        ) {
            TextTitleT2Medium(text = state.title)
            val row: @Composable (Int, ContextMenuUIEvent) -> Unit = { text, event ->
                TextBodyB1(
                    stringResource(text),
                    Modifier
                        .fillMaxWidth()
                        .clickable { onEvent(event) }
                        .padding(vertical = 12.dp)
                )
            }
            row(R.string.text_archive_files, ContextMenuUIEvent.Archive)
            row(R.string.text_archive_with_settings, ContextMenuUIEvent.ArchiveWithSettings)
            row(R.string.text_add_to_archive, ContextMenuUIEvent.AddToArchive)
            if (state.isArchive) {
                row(R.string.text_un_archive, ContextMenuUIEvent.UnArchive)
                row(R.string.text_choose_un_archive_folder, ContextMenuUIEvent.UnArchiveChooseFolder)
            }
            row(R.string.text_copy, ContextMenuUIEvent.Copy)
            row(R.string.text_move, ContextMenuUIEvent.Move)
            if (!state.isMultiple) {
                row(R.string.text_rename, ContextMenuUIEvent.Rename)
                row(R.string.text_file_info, ContextMenuUIEvent.Info)
            }
            row(R.string.share, ContextMenuUIEvent.Share)
            row(R.string.text_delete, ContextMenuUIEvent.Remove)
        }
        if (state.dialog == ContextDialog.Remove) RemoveFileDialog(
            cancel = { onEvent(ContextMenuUIEvent.RemoveDialogCancel) },
            remove = { onEvent(ContextMenuUIEvent.RemoveDialogApply) },
        )
    }
}
