/*
 * Shows a modal dialog for renaming one file path and performs the rename when the check icon is
 * tapped. The stateful overload splits the path into a name and a parent directory, holds them in
 * a RenameFileDialogUIState, writes each edit back into that state, and passes apply and cancel
 * callbacks to the stateless overload. The stateless overload only draws: a dimmed full-screen box
 * and a rounded card with a close icon, a title, a single-line text field and a check icon.
 * Applying first tries a direct rename, then copy and delete if that fails, and closes the dialog
 * unless another entry already has the new name.
 */
package app.ui.screens.dialogs.rename

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.R
import app.ui.components.ImageVector
import app.ui.components.TextTitleT2Medium
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.bodyB1
import app.ui.theme.lightGray
import app.ui.theme.opacity32

import java.io.File

import timber.log.Timber

@Composable
fun RenameFileDialog(
    path: String,
    finish: () -> Unit,
) {
    // Remembered without a key, so the state is built once per composition and a later change of
    // path does not reset the typed name.
    val state = remember {
        val file = File(path).run {
            // For "/sdcard/docs/a.txt" this gives name "a.txt" and path "/sdcard/docs"; a path
            // with no parent, such as "a.txt", stores "a.txt" as the directory too.
            name to (parentFile?.path ?: name)
        }
        mutableStateOf(RenameFileDialogUIState(file.first, file.second))
    }
    RenameFileDialog(
        title = stringResource(R.string.text_rename),
        viewState = state.value,
        onValueChange = { state.value = state.value.copy(name = it) },
        apply = {
            val source = File(path)
            val target = File(state.value.path + "/" + state.value.name)
            // A different sibling already holding the new name is kept; the dialog stays open
            val taken = state.value.name != source.name &&
                File(state.value.path).list()?.contains(state.value.name) == true
            // Fall back to copy-and-delete when a direct rename fails
            if (source.exists() && taken.not() && source.renameTo(target).not()) {
                // If copying throws, the delete below is skipped, so the source stays in place and
                // only the log records the failure.
                try {
                    source.copyTo(target, overwrite = true)
                    // Reached only after the copy succeeds; its boolean result is not checked.
                    source.delete()
                } catch (ex: Exception) {
                    Timber.e(ex, "Failed to rename file")
                }
            }
            if (taken.not()) finish()
        },
        cancel = finish,
    )
}

/**
 * Holds no rename state of its own and reports edits, apply and cancel only through the given
 * callbacks.
 */
@Composable
fun RenameFileDialog(
    title: String,
    viewState: RenameFileDialogUIState,
    onValueChange: (String) -> Unit,
    apply: () -> Unit,
    cancel: () -> Unit,
) {
    // The close and check icons share one interaction source, and with indication set to null
    // neither shows a press ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(opacity32)
    ) {
        // Padding order matters: the first 16dp is a margin outside the rounded background, and
        // the 24dp and 10dp pad the content inside it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .padding(horizontal = 16.dp)
                .background(
                    ArchiverFileManagerTheme.colors.background,
                    RoundedCornerShape(20.dp)
                )
                .padding(horizontal = 24.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ImageVector(
                id = R.drawable.ic_close,
                size = 24.dp,
                modifier = Modifier
                    .align(alignment = Alignment.End)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = cancel
                    )
            )
            TextTitleT2Medium(text = title)
            Spacer(Modifier.height(14.dp))
            // Displays only viewState.name, so typed text appears only after the caller feeds it
            // back through a new viewState.
            BasicTextField(
                value = viewState.name,
                onValueChange = onValueChange,
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .fillMaxWidth(),
                textStyle = bodyB1.copy(color = ArchiverFileManagerTheme.colors.textSecondary),
                singleLine = true,
            )
            Divider(
                color = lightGray,
                thickness = 2.dp,
            )
            Spacer(Modifier.height(14.dp))
            ImageVector(
                R.drawable.ic_check,
                size = 32.dp,
                modifier = Modifier
                    .align(alignment = Alignment.End)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = apply
                    )
            )
        }
    }
}
