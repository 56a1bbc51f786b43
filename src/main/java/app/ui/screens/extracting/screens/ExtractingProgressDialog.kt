/*
 * Draws a modal overlay for archive extraction progress: a dimmed full-screen box takes taps, and
 * a rounded card shows a title, the current file name, a progress bar, an index counter and a
 * percentage. The two overloads share this layout. The first reads every value from an
 * ExtractingUIState.Progress and shows no buttons. The second takes the values as separate
 * parameters and adds a close icon that sends ProgressEvent.Cancel and a hide button that sends
 * ProgressEvent.Hide. Values come in as parameters, and user actions leave only through the events
 * callback.
 */
package app.ui.screens.extracting.screens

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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.R
import app.ui.components.ImageVector
import app.ui.components.TextBodyB2
import app.ui.components.TextButton
import app.ui.screens.extracting.ExtractingUIState
import app.ui.screens.extracting.ProgressEvent
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.backgroundGreen
import app.ui.theme.green
import app.ui.theme.opacity32
import app.ui.theme.titleMedium

import timber.log.Timber

/**
 * Every shown value comes from the Progress fields, and nothing inside this card calls events.
 */
@Composable
fun ExtractingProgressDialog(progress: ExtractingUIState.Progress, events: (ProgressEvent) -> Unit) {
    // One interaction source is reused for the backdrop click, so no ripple state is created for
    // it, and indication = null shows no feedback.
    val interactionSource = remember { MutableInteractionSource() }

    // With enabled = false this handler does not take back presses, so they reach whatever handler
    // sits below it.
    BackHandler(enabled = false) {

    }
    // The empty clickable takes taps on the dimmed backdrop, so controls under the overlay don't
    // get them while it is shown.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(opacity32)
            .clickable(interactionSource = interactionSource, indication = null) {}
    ) {
        // Modifier order matters here. The first 6 dp padding is an outer margin outside the
        // rounded background, and the later paddings space the content inside it. The fixed 171 dp
        // height is sized for this button-less layout.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 6.dp)
                .height(171.dp)
                .background(ArchiverFileManagerTheme.colors.background, shape = RoundedCornerShape(25.dp))
                .padding(horizontal = 24.dp)
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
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
            TextBodyB2(text = progress.currentFileName)
            Spacer(modifier = Modifier.height(12.dp))
            // tween(1) lasts one millisecond, so a change such as 40 to 55 reaches 55 almost at
            // once; both the bar and the label read percentage.value.
            val percentage = animateIntAsState(
                targetValue = progress.progressPercent,
                animationSpec = tween(1)
            )
            // Zero selects the indeterminate indicator, which animates on its own. Any other value
            // shows a determinate fill of percentage.value / 100f, so 37 gives 0.37.
            if (progress.progressPercent != 0) {
                LinearProgressIndicator(
                    progress = (percentage.value / 100f),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(6.dp)
                        .clip(RoundedCornerShape(2.dp)),
                    color = green,
                    backgroundColor = backgroundGreen
                )
            } else {
                LinearProgressIndicator(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(6.dp)
                        .clip(RoundedCornerShape(2.dp)),
                    color = green,
                    backgroundColor = backgroundGreen
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Index and total are printed as given, for example "3 / 10", with no check that
                // the index is within the total.
                TextBodyB2(text = "${progress.currentFileIndex} / ${progress.totalFiles}")
                // The label needs a value above zero while the bar needs only a non-zero one, so a
                // negative percent shows a bar but no label.
                if (progress.progressPercent > 0) {
                    TextBodyB2(text = "${percentage.value}%")
                }
            }
        }
    }

}

/**
 * This overload has the same layout plus Cancel and Hide controls. The card has no fixed height,
 * so it grows to fit the extra button row.
 */
@Composable
fun ExtractingProgressDialog(
    currentFileName: String,
    progressPercent: Int,
    currentFileIndex: Int,
    totalFiles: Int,
    events: (ProgressEvent) -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }

    // The Hide call here is registered, but while enabled is false a back press does not run it.
    BackHandler(enabled = false) {
        events(ProgressEvent.Hide)
    }
    // The backdrop takes taps as in the other overload, so only the icon and the hide button
    // react.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(opacity32)
            .clickable(interactionSource = interactionSource, indication = null) {}
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 6.dp)
                .background(ArchiverFileManagerTheme.colors.background, shape = RoundedCornerShape(25.dp))
                .padding(horizontal = 24.dp)
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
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
                // The close icon shares the backdrop's interaction source and also shows no click
                // indication.
                ImageVector(
                    id = R.drawable.ic_close,
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Top)
                        .clickable(interactionSource = interactionSource, indication = null) {
                            // Cancel is sent to the caller, and the caller decides what stops and
                            // whether the dialog leaves composition.
                            events(ProgressEvent.Cancel)
                        }
                )
            }
            TextBodyB2(text = currentFileName)
            Spacer(modifier = Modifier.height(12.dp))
            val percentage = animateIntAsState(
                targetValue = progressPercent,
                animationSpec = tween(1)
            )
            // This logs the raw percent on every recomposition of this block, not only when the
            // value changes.
            Timber.d("progressPercent = $progressPercent")
            // This works as in the other overload: zero gives the indeterminate bar, and any other
            // value gives a determinate fill from the animated value.
            if (progressPercent != 0) {
                LinearProgressIndicator(
                    progress = (percentage.value / 100f),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(6.dp)
                        .clip(RoundedCornerShape(2.dp)),
                    color = green,
                    backgroundColor = backgroundGreen
                )
            } else {
                LinearProgressIndicator(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(6.dp)
                        .clip(RoundedCornerShape(2.dp)),
                    color = green,
                    backgroundColor = backgroundGreen
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                TextBodyB2(text = "$currentFileIndex / $totalFiles")
                if (progressPercent > 0) {
                    TextBodyB2(text = "${percentage.value}%")
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
            // Aligned to the end of the column, this is the only control here that sends Hide.
            TextButton(
                stringResource(R.string.text_hide),
                modifier = Modifier
                    .align(Alignment.End)
                    .clickable(interactionSource = interactionSource, indication = null) {
                        events(ProgressEvent.Hide)
                    })
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
