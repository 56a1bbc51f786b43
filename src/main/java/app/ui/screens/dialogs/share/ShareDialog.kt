/*
 * Shows a bottom sheet of share targets over a dimmed full-screen backdrop, each target drawn as
 * an icon above its name in a horizontally scrolling row. The public composable sends a Launch
 * event with the paths to the view model and collects its UI state. It then passes that state and
 * the model's event handler to a private composable that holds no state of its own. Back presses
 * and item taps go back to the model as events, and the model decides what each one does.
 */
package app.ui.screens.dialogs.share

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.label
import app.ui.theme.opacity32
import com.google.accompanist.drawablepainter.rememberDrawablePainter

@Composable
fun ShareDialogScreen(paths: List<String>, model: ShareDialogViewModel = hiltViewModel()) {
    // Keyed on paths, so Launch is sent once on entry and again only when a different list
    // arrives, not on every recomposition.
    LaunchedEffect(paths) { model.handleShareDialogEvent(ShareDialogUIEvent.Launch(paths)) }
    val state = model.shareDialogUIState.collectAsState().value
    // Remembering the method reference keeps one handler instance per model, so the child's
    // remember(dialogEventHandler) keeps its cached lambda across recompositions.
    val dialogEventHandler: (ShareDialogUIEvent) -> Unit = remember(model) { model::handleShareDialogEvent }
    ShareDialogScreen(state = state, dialogEventHandler = dialogEventHandler)
}

@Composable
private fun ShareDialogScreen(state: ShareDialogUIState, dialogEventHandler: (ShareDialogUIEvent) -> Unit) {

    val interactionSource = remember { MutableInteractionSource() }

    // Rebuilt only when the handler changes, which happens only when the model changes.
    val onBackClicked = remember(dialogEventHandler) {
        {
            dialogEventHandler(ShareDialogUIEvent.BackClicked)
        }
    }

    // While this screen is composed, system back is intercepted and sent as BackClicked instead of
    // the default back navigation.
    BackHandler(onBack = onBackClicked)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(opacity32)
            // Swallows taps on the dimmed backdrop without a ripple
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = remember { {} }

            ), contentAlignment = Alignment.TopStart
    ) {
        // The sheet has a fixed height and is pinned to the bottom, overriding the Box's TopStart
        // content alignment.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(307.dp)
                .align(Alignment.BottomCenter)
                .background(ArchiverFileManagerTheme.colors.background, RoundedCornerShape(15.dp))
                .padding(top = 24.dp, bottom = 21.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
            ) {
                // A null list renders an empty row. Each item gets a 14dp spacer before it, so
                // three items give three gaps and none after the last.
                state.shareItems?.forEach { shareItem ->
                    Spacer(modifier = Modifier.width(14.dp))
                    Column(
                        modifier = Modifier
                            .width(64.dp)
                            .clickable { dialogEventHandler(ShareDialogUIEvent.ItemClicked(shareItem)) }
                    ) {
                        Image(
                            painter = rememberDrawablePainter(shareItem.drawable),
                            contentDescription = "",
                            modifier = Modifier.align(Alignment.CenterHorizontally)
                        )
                        Spacer(modifier = Modifier.height(14.dp))
                        Text(
                            text = shareItem.name,
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            color = ArchiverFileManagerTheme.colors.textOnSecondary,
                            style = label
                        )
                    }
                }
            }
        }
    }
}
