/*
 * Shows an extraction error as a modal card over a dimmed full-screen backdrop, with the file name
 * as the title and a fixed error string from resources as the body. The dialog never hides itself.
 * Both the system back action and the close icon send ErrorDialogEvent.Close with the given id to
 * the events callback, and the caller must then drop the dialog from composition. While the dialog
 * is shown, the backdrop absorbs taps, so the screen beneath cannot be used.
 */
package app.ui.screens.extract_worker.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.R
import app.ui.components.ImageVector
import app.ui.components.TextBodyB2
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.opacity32
import app.ui.theme.titleMedium

import timber.log.Timber

@Composable
fun ExtractErrorDialog(
    currentFileName: String,
    id: Long,
    errorMessage: String? = null,
    events: (ErrorDialogEvent) -> Unit
) {
    // This runs on every composition and recomposition of the dialog, so it can log more than once
    // for a single dialog.
    Timber.d("ExtractErrorDialog $currentFileName")

    // The remember call keeps one source across recompositions. The backdrop and the close icon
    // share it, and both set indication to null, so neither shows a ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // While this is composed, it takes the system back press, which then closes this dialog and
    // does not leave the screen.
    BackHandler {
        events(ErrorDialogEvent.Close(id))
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(opacity32)
            // Swallows clicks so they don't reach the content behind the dialog
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {}
            )
    ) {
        // Modifier order matters here: the first padding leaves a margin outside the rounded
        // background, and the later paddings act as inner padding. With only top inner padding,
        // the Spacer at the end supplies the bottom gap.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 16.dp, vertical = 10.dp)
                .background(
                    color = ArchiverFileManagerTheme.colors.background,
                    shape = RoundedCornerShape(25.dp),
                )
                .padding(horizontal = 24.dp)
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) gives the name all width left after the 24dp icon, so long names wrap
                // and the icon stays at the right edge.
                Text(
                    modifier = Modifier.weight(1f),
                    text = currentFileName,
                    style = titleMedium,
                    color = ArchiverFileManagerTheme.colors.textPrimary,
                )
                ImageVector(
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Top)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = {
                                events(
                                    ErrorDialogEvent.Close(
                                        id
                                    )
                                )
                            }
                        ),
                    id = R.drawable.ic_close,
                )
            }
            TextBodyB2(
                text = stringResource(R.string.extract_dialog_error)
            )
            Spacer(
                Modifier.height(12.dp)
            )
        }
    }
}
