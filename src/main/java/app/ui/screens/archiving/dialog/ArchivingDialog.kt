/*
 * Shows a full-screen archiving-progress overlay: a dimmed backdrop that swallows taps, and a
 * centred card with a title, close icon, file name, progress bar, percentage and hide button. The
 * composable keeps no archiving state of its own. It redraws from the data the caller passes and
 * reports every user action outward as an ArchivingUIEvent through the events callback. The back
 * gesture and the hide button both send ProgressDialog.Hide, while the close icon sends
 * ProgressDialog.Close.
 */
package app.ui.screens.archiving.dialog

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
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
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.R
import app.ui.components.ImageVector
import app.ui.components.TextButton
import app.ui.screens.archiving.ArchivingDialogData
import app.ui.screens.archiving.ArchivingUIEvent
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.backgroundGreen
import app.ui.theme.bodyB2
import app.ui.theme.green
import app.ui.theme.opacity32
import app.ui.theme.titleMedium

@Composable
fun ArchivingDialog(
    data: ArchivingDialogData?,
    events: (ArchivingUIEvent) -> Unit
) {
    // One interaction source is shared by the backdrop, the close icon and the hide button.
    // Because each clickable passes indication = null, none of them draws a press ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Back press sends the same Hide event as the hide button, not Close.
    BackHandler {
        events(ArchivingUIEvent.ProgressDialog.Hide)
    }
    // The clickable with an empty onClick consumes taps on the dimmed backdrop, so they never
    // reach the screen underneath, and tapping outside the card does nothing.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(opacity32)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {}
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The first padding comes before the background, which leaves a 6 dp margin outside the
        // rounded card. The paddings after the background inset the content 24 dp from the card's
        // sides and 16 dp from its top.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 6.dp)
                .background(
                    color = ArchiverFileManagerTheme.colors.background,
                    shape = RoundedCornerShape(25.dp)
                )
                .padding(horizontal = 24.dp)
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(34.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(id = R.string.text_archiving),
                    color = ArchiverFileManagerTheme.colors.textPrimary,
                    style = titleMedium
                )
                ImageVector(
                    id = R.drawable.ic_close,
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Top)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = {
                                events(ArchivingUIEvent.ProgressDialog.Close)
                            }
                        )
                )
            }
            // When data is null, the file name line renders as empty text but still occupies its
            // row.
            Text(
                text = data?.fileName ?: "",
                color = ArchiverFileManagerTheme.colors.textSecondary,
                style = bodyB2
            )
            Spacer(modifier = Modifier.height(12.dp))
            // The integer progress is animated toward data.progress with a 1 ms tween, so it
            // effectively jumps to the new value. Null data targets 0.
            val progress by animateIntAsState(
                targetValue = data?.progress ?: 0,
                animationSpec = tween(durationMillis = 1),
            )
            // The indicator expects a fraction, so the integer percentage is divided by 100f; for
            // example, 45 becomes 0.45. This line does no clamping of values outside 0 to 100.
            LinearProgressIndicator(
                progress = progress.div(100f),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp)
                    .clip(RoundedCornerShape(2.dp)),
                color = green,
                backgroundColor = backgroundGreen
            )
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // With an empty first child and SpaceBetween, the percentage text is pushed to the
                // right edge of the row.
                Text(
                    text = "",
                    color = ArchiverFileManagerTheme.colors.textSecondary,
                    style = bodyB2
                )
                // Shows the same animated value that drives the bar, for example "45%", so the
                // label and the bar stay in step.
                Text(
                    text = "$progress%",
                    color = ArchiverFileManagerTheme.colors.textSecondary,
                    style = bodyB2
                )
            }
            Spacer(modifier = Modifier.height(20.dp))
            // The click is attached through the modifier rather than a button callback. It aligns
            // to the card's end and sends Hide.
            TextButton(
                modifier = Modifier
                    .align(Alignment.End)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = {
                            events(ArchivingUIEvent.ProgressDialog.Hide)
                        }
                    ),
                text = stringResource(id = R.string.text_hide)
            )
            // The bottom spacer supplies the card's lower inset, since the Column only pads its
            // top.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
