/*
 * Shows a bottom sheet over a dimmed full-screen scrim with two storage options, each an icon and
 * a text label, and reports the user's choice through callbacks. Tapping the first label calls
 * externalDriveClick, tapping the second calls sdCardClick, and the system back gesture calls
 * cancel. Taps on the scrim do nothing, so back is the only dismissal this composable wires up.
 * All callbacks default to no-ops, so the caller must hide the dialog itself.
 */
package app.ui.screens.home.dialog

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
import androidx.compose.foundation.layout.width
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
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.opacity32
import app.ui.theme.titleT2Medium

@Composable
fun SelectDriveDialog(
    externalDriveClick: () -> Unit = {},
    sdCardClick: () -> Unit = {},
    cancel: () -> Unit = {},
) {
    // One interaction source is shared by the scrim and both labels. Because indication is null on
    // each, none of them shows a ripple, and nothing here reads the interactions it records.
    val interactionSource = remember { MutableInteractionSource() }
    // While this composable is in composition and enabled, back presses go to cancel instead of
    // handlers registered earlier in the tree.
    BackHandler(onBack = cancel)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(opacity32)
            // Consumes clicks on the scrim so they don't reach the content behind it
            .clickable(
                interactionSource = interactionSource, indication = null, role = null, onClick = {})
    ) {
        // The sheet has a fixed 92 dp height and sits at the bottom of the scrim. The background
        // is applied before the padding, so the rounded fill spans the full width and the 24 dp
        // side and 16 dp top insets fall inside it.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(92.dp)
                .background(
                    ArchiverFileManagerTheme.colors.background,
                    RoundedCornerShape(topEnd = 25.dp, topStart = 25.dp)
                )
                .padding(horizontal = 24.dp)
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                ImageVector(
                    id = R.drawable.ic_bi_phone,
                    modifier = Modifier.size(24.dp)
                )
                Spacer(Modifier.width(6.dp))
                // Only the label text is clickable, not the icon or the row, so the touch target
                // is just the text's bounds. Tapping it invokes externalDriveClick.
                Text(
                    text = stringResource(R.string.text_phone),
                    modifier = Modifier.clickable(
                        interactionSource = interactionSource, indication = null, role = null,
                        onClick = externalDriveClick
                    ),
                    color = ArchiverFileManagerTheme.colors.textPrimary,
                    style = titleT2Medium
                )
            }
            Spacer(Modifier.height(12.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                ImageVector(
                    id = R.drawable.ic_sd_card,
                    modifier = Modifier.size(24.dp)
                )
                Spacer(Modifier.width(6.dp))
                // This follows the same pattern as the first row: only the text responds, and a
                // tap invokes sdCardClick.
                Text(
                    text = stringResource(R.string.text_sd_card),
                    modifier = Modifier.clickable(
                        interactionSource = interactionSource, indication = null, role = null,
                        onClick = sdCardClick
                    ),
                    color = ArchiverFileManagerTheme.colors.textPrimary,
                    style = titleT2Medium
                )
            }
        }
    }

}
