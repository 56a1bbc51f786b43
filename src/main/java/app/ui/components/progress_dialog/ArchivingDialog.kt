/*
 * Draws a modal progress overlay that dims the whole screen, takes taps without reacting to them,
 * and centres a rounded card. The card shows a fixed heading, the caller's title, a bar driven by
 * an integer percentage, and the caller's message beside that same percentage as text. The caller
 * owns the progress value and recomposes the dialog with each new number; the dialog keeps no
 * progress state of its own beyond the animation.
 */
package app.ui.components.progress_dialog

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.backgroundGreen
import app.ui.theme.bodyB2
import app.ui.theme.green
import app.ui.theme.opacity32
import app.ui.theme.titleMedium

@Composable
fun ProgressDialog(
    title: String,
    message: String,
    progress: Int = 0,
    cancel: () -> Unit
) {
    // Remembered so the overlay's clickable keeps one interaction source across recompositions
    // instead of getting a new one each time progress changes.
    val interactionSource = remember { MutableInteractionSource() }
    BackHandler(enabled = false) { }

    // The empty click handler with no indication makes the dimmed layer consume taps silently, so
    // controls beneath the dialog cannot be pressed while it is shown.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(opacity32)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {}
            )
    ) {
        // Modifier order matters: the first 6dp padding lies outside the rounded background as a
        // margin, while the later 24dp and 16dp paddings sit inside it as the card's inner
        // spacing.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 6.dp)
                .height(171.dp)
                .background(
                    color = ArchiverFileManagerTheme.colors.background,
                    shape = RoundedCornerShape(25.dp)
                )
                .padding(horizontal = 24.dp)
                .padding(top = 16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth()
                    .height(34.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.text_progress),
                    color = ArchiverFileManagerTheme.colors.textPrimary,
                    style = titleMedium
                )
            }

            Text(
                text = title,
                color = ArchiverFileManagerTheme.colors.textSecondary,
                style = bodyB2
            )

            Spacer(Modifier.height(12.dp))

            // The tween lasts 1 millisecond, so the shown value jumps to each new progress almost
            // at once rather than sweeping.
            val animProgress =
                animateIntAsState(progress, animationSpec = tween(1)).value
            // Dividing by the float 100f keeps the fraction, so a percentage of 45 gives 0.45;
            // dividing by the integer 100 would give 0 for every value below 100.
            LinearProgressIndicator(
                progress = (animProgress) / 100f,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp)
                    .clip(RoundedCornerShape(2.dp)),
                color = green,
                backgroundColor = backgroundGreen
            )

            Spacer(Modifier.height(12.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The message takes the room the percentage leaves, in at most two lines.
                Text(
                    text = message,
                    color = ArchiverFileManagerTheme.colors.textSecondary,
                    style = bodyB2,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f)
                )

                // Uses the same animated value as the bar, so the label and the bar always show
                // the same percentage.
                Text(
                    text = "${animProgress}%",
                    color = ArchiverFileManagerTheme.colors.textSecondary,
                    style = bodyB2
                )
            }
        }
    }
}
