package app.ui.screens.home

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.screens.home.dialog.ExtractingDialogState
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.backgroundGreen
import app.ui.theme.bodyB2
import app.ui.theme.green
import app.ui.theme.opacity32
import app.ui.theme.titleMedium

// A dimmed backdrop with a centred card showing the extraction title, the current file name,
// a progress bar, and the item counter with the percentage.
@Composable
fun ExtractingDialog(
    state: ExtractingDialogState?,
    events: (FilterDialogEvent) -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Back sends Close instead of leaving the screen. The lambda is remembered per events, so it
    // is rebuilt only when events changes.
    BackHandler(onBack = remember(events) { { events(FilterDialogEvent.Close) } })

    // The empty click handler consumes taps on the dimmed backdrop so they never reach the screen
    // beneath. A null indication means no ripple is shown.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(opacity32)
        .clickable(interactionSource, null) { }) {
        // The padding before background leaves a 6dp margin outside the card. The padding after it
        // insets the content 24dp inside the rounded shape.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 6.dp)
                .height(171.dp)
                .background(
                    ArchiverFileManagerTheme.colors.background,
                    RoundedCornerShape(25.dp)
                )
                .padding(horizontal = 24.dp)
                .padding(top = 16.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(34.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.text_extract),
                    style = titleMedium,
                    color = ArchiverFileManagerTheme.colors.textPrimary
                )
            }
            Text(
                text = state?.fileName ?: "",
                style = bodyB2,
                color = ArchiverFileManagerTheme.colors.textSecondary
            )
            Spacer(modifier = Modifier.height(12.dp))
            // With a 1ms tween the value jumps almost at once to the new progress. A null state
            // animates back to 0.
            val percentage by animateIntAsState(
                targetValue = state?.progress ?: 0,
                animationSpec = tween(durationMillis = 1)
            )
            // Progress is read as a 0–100 percentage and scaled to the 0–1 range the indicator
            // takes, e.g. 45 → 0.45.
            LinearProgressIndicator(
                progress = percentage / 100f,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp)
                    .clip(RoundedCornerShape(2.dp)),
                color = green,
                backgroundColor = backgroundGreen
            )
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // A null state shows "0 / 0".
                Text(
                    text = "${state?.current ?: 0} / ${state?.total ?: 0}",
                    style = bodyB2,
                    color = ArchiverFileManagerTheme.colors.textSecondary
                )
                Text(
                    text = "$percentage%",
                    style = bodyB2,
                    color = ArchiverFileManagerTheme.colors.textSecondary
                )
            }
        }
    }
}
