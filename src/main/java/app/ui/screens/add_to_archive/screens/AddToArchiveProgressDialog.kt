/*
 * Shows a modal progress overlay while files are added to an archive, drawn entirely from the
 * Progress snapshot passed in. Each recomposition redraws the header, current file name, bar and
 * counters from that snapshot's file name, index, total and percent. A dimmed full-screen box
 * takes every touch, and a rounded card centered on it holds the content.
 */
package app.ui.screens.add_to_archive.screens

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
import app.ui.components.TextBodyB2
import app.ui.screens.add_to_archive.AddToArchiveUIEvent
import app.ui.screens.add_to_archive.AddToArchiveUIState
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.backgroundGreen
import app.ui.theme.green
import app.ui.theme.opacity32
import app.ui.theme.titleMedium

@Composable
fun AddToArchiveProgressDialog(
    progress: AddToArchiveUIState.Progress,
    events: (AddToArchiveUIEvent.Progress) -> Unit
) {
    // The handler is registered disabled, so it does not intercept back presses and they go to
    // whatever handler is next.
    BackHandler(false) { }

    // Remembered so the same source survives recompositions; it is passed with a null indication
    // below so taps on the overlay show no ripple.
    val interactionSource = remember { MutableInteractionSource() }


    // Full-screen overlay that swallows clicks so the content behind stays untouchable
    Box(
        Modifier
            .fillMaxSize()
            .background(opacity32)
            .clickable(interactionSource, null, onClick = {}),
        contentAlignment = Alignment.TopStart
    ) {
        // Modifier order matters: the 6dp padding comes before the background, so it acts as an
        // outer margin, while the 24dp and 16dp paddings after it inset the content inside the
        // rounded card of fixed 171dp height.
        Column(
            Modifier
                .align(Alignment.Center)
                .padding(horizontal = 6.dp)
                .height(171.dp)
                .background(
                    ArchiverFileManagerTheme.colors.background,
                    RoundedCornerShape(25.dp)
                )
                .padding(horizontal = 24.dp)
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                Modifier
                    .fillMaxWidth().height(34.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Joins the localized label with the file name, so the name appears both here and
                // in the line below.
                Text(
                    text = stringResource(R.string.text_adding_to_archive) + " ${progress.currentFileName}",
                    color = ArchiverFileManagerTheme.colors.textPrimary,
                    style = titleMedium,
                    modifier = Modifier
                )

            }
            TextBodyB2(progress.currentFileName)
            Spacer(Modifier.height(12.dp))
            // A 1ms tween makes the value jump almost at once to each new percent; the bar and the
            // percent text both read this value, so they always show the same number.
            val animatedProgress by animateIntAsState(
                progress.progressPercent,
                animationSpec = tween(durationMillis = 1)
            )
            // Dividing by 100f turns the 0 to 100 percent into the fraction the indicator expects,
            // for example 45 becomes 0.45; integer division would give 0.
            LinearProgressIndicator(
                progress = animatedProgress / 100f,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp)
                    .clip(RoundedCornerShape(2.dp)),
                color = green,
                backgroundColor = backgroundGreen
            )
            Spacer(Modifier.height(12.dp))
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Prints index and total exactly as given, for example "3 / 10", with no offset
                // added.
                TextBodyB2("${progress.currentFileIndex} / ${progress.totalFiles}")
                TextBodyB2("$animatedProgress%")
            }


        }

    }
}
