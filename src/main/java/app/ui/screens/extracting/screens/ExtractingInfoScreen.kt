/*
 * Renders the form shown before an archive is extracted: an output name field, a destination
 * folder row and cancel and apply icons. The screen keeps no form data of its own; every value
 * comes from the ExtractingInfo state it is given. Every user action goes out as an
 * ExtractingUIEvent.ExtractingInfo through the single events callback, so the caller must update
 * the state for the screen to change. The system back gesture, the top bar's back button and the
 * close icon all send the same Cancel event.
 */
package app.ui.screens.extracting.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.R
import app.ui.components.CustomTextField
import app.ui.components.CommonBackTopBar
import app.ui.screens.extracting.ExtractingUIEvent
import app.ui.screens.extracting.ExtractingUIState
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.backgroundGreen
import app.ui.theme.bodyB1
import app.ui.theme.green
import app.ui.theme.h6

/**
 * Renders the screen in the IDE preview with fixed strings and an events callback that ignores
 * every event.
 */
@Preview
@Composable
private fun Preview() {
    ExtractingInfoScreen(
        ExtractingUIState.ExtractingInfo(
            "archiveName",
            "defaultName",
            "path"
        ),
        {})
}

/**
 * The text field shows viewState.archiveName, so edits appear only after the caller applies the
 * ArchiveChanged events to the state and recomposes with it.
 */
@Composable
fun ExtractingInfoScreen(
    viewState: ExtractingUIState.ExtractingInfo,
    events: (ExtractingUIEvent.ExtractingInfo) -> Unit
) {
    // Intercepts the system back press, which then sends Cancel instead of leaving through default
    // navigation, matching the top bar and close icon.
    BackHandler {
        events(ExtractingUIEvent.ExtractingInfo.Cancel)
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CommonBackTopBar(
            title = stringResource(R.string.text_decompress),
            onBack = { events(ExtractingUIEvent.ExtractingInfo.Cancel) }
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .background(ArchiverFileManagerTheme.colors.background)
                .padding(horizontal = 16.dp)
        ) {
            // One interaction source is shared by all three clickables below; with indication set
            // to null none of them draws a press effect.
            val source = remember { MutableInteractionSource() }
            Spacer(Modifier.height(8.dp))
            // Each edit is sent as ArchiveChanged carrying the new text, and defaultName is passed
            // as the placeholder.
            CustomTextField(
                viewState.archiveName,
                { events(ExtractingUIEvent.ExtractingInfo.ArchiveChanged(it)) },
                placeholder = viewState.defaultName
            )
            Spacer(Modifier.height(24.dp))
            Text(
                stringResource(R.string.text_save_dictionary),
                color = ArchiverFileManagerTheme.colors.textPrimary,
                style = h6
            )
            Spacer(Modifier.height(8.dp))
            // The whole 48dp row is one tap target sending ChangeDirectory; the screen never
            // changes the path itself, and a new folder shows only when the caller updates
            // viewState.path.
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(backgroundGreen, RoundedCornerShape(12.dp))
                    .clickable(
                        interactionSource = source,
                        indication = null,
                        onClick = { events(ExtractingUIEvent.ExtractingInfo.ChangeDirectory) }
                    )
            ) {
                // The row aligns its children to the top, so the path text is centred on its own
                // to sit in the middle of the 48dp height.
                Text(
                    viewState.path,
                    color = green,
                    style = bodyB1,
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .align(
                            Alignment.CenterVertically
                        )
                )
                // 12dp padding on each side of the 24dp icon gives 12 + 24 + 12 = 48dp, the same
                // as the row height.
                Icon(
                    ImageVector.vectorResource(R.drawable.ic_folder_green),
                    contentDescription = null,
                    tint = green,
                    modifier = Modifier
                        .padding(12.dp)
                        .size(24.dp)
                )
            }
            // Takes the height left after the fixed children, which places the cancel and apply
            // icons below the gap.
            Spacer(Modifier.weight(1f))
            // SpaceAround gives both icons equal space on either side across the full width.
            Row(horizontalArrangement = Arrangement.SpaceAround, modifier = Modifier.fillMaxWidth()) {
                Image(
                    ImageVector.vectorResource(R.drawable.ic_close),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .clickable(
                            interactionSource = source,
                            indication = null,
                            onClick = { events(ExtractingUIEvent.ExtractingInfo.Cancel) }
                        )
                )
                // Apply carries no data, so the caller acts on the name and path already in its
                // state.
                Image(
                    ImageVector.vectorResource(R.drawable.ic_check),
                    modifier = Modifier
                        .size(32.dp)
                        .clickable(
                            interactionSource = source,
                            indication = null,
                            onClick = { events(ExtractingUIEvent.ExtractingInfo.Apply) }
                        ),
                    contentDescription = null
                )
            }
            // Keeps a 16dp margin below the action icons.
            Spacer(Modifier.height(16.dp))
        }
    }
}
