/*
 * Shows a modal notice telling the user to choose archives, drawn over a dimmed full-screen
 * backdrop. A centred rounded card holds a close icon and the message, and in this code the close
 * icon is the only control that calls cancel.
 */
package app.ui.screens.home.dialog

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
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
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.bodyB2
import app.ui.theme.opacity32

@Composable
fun WrongSelectionDialog(cancel: () -> Unit = {}) {

    // One interaction source is shared by the backdrop and the close icon; with indication null,
    // neither shows a press ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // With enabled set to false this handler does not intercept back presses, so pressing back
    // never calls cancel here.
    BackHandler(onBack = cancel , enabled = false)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(opacity32)
            // swallows taps on the dimmed backdrop
            .clickable(interactionSource, null, onClick = {})
    ) {
        // Padding before the background sets the card 16dp in from each screen side; padding after
        // it insets the content a further 24dp, so the text starts 40dp from the screen edge.
        Column(modifier = Modifier
            .align(Alignment.Center)
            .padding(horizontal = 16.dp)
            .background(
                ArchiverFileManagerTheme.colors.background,
                RoundedCornerShape(25.dp)
            )
            .padding(horizontal = 24.dp)
            .padding(vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start){

            // Aligned to End, the icon sits at the card's top right even though the Column aligns
            // its children to Start.
            ImageVector(
                R.drawable.ic_close,
                Modifier
                    .size(24.dp)
                    .align(Alignment.End)
                    .clickable(interactionSource, null, onClick = cancel)
            )

            Spacer(Modifier.height(2.dp))

            Text(
                text = stringResource(R.string.text_you_shoud_choose_archives),
                color = ArchiverFileManagerTheme.colors.textPrimary,
                style = bodyB2
            )

        }


    }
}
