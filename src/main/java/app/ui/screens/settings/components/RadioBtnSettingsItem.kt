/*
 * Draws a full-width settings row with a radio-button image and a one-line label. Tapping anywhere
 * on the row reports the inverted selection. The row holds no state of its own: the caller owns
 * `selected` and must recompose with the new value for the icon to change.
 */
package app.ui.screens.settings.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.R
import app.ui.components.ImageVector
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.bodyB1

@Composable
fun RadioBtnSettingsItem(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    selectionChanged: (Boolean) -> Unit
) {

    // Kept across recompositions by remember; because indication is null below, a tap shows no
    // ripple.
    val source = remember { MutableInteractionSource() }

    // The click passes !selected, so with selected=true a tap calls selectionChanged(false); the
    // row can deselect itself.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = source,
                indication = null,
                onClick = { selectionChanged(!selected) }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Chooses one of two drawables from selected; the image is 20dp and centred vertically,
        // although the row aligns children to the top.
        ImageVector(
            if (selected) R.drawable.ic_radio_button_selected else R.drawable.ic_radio_button_unselected,
            Modifier
                .align(Alignment.CenterVertically)
                .size(20.dp)
        )
        Spacer(modifier = Modifier.width(12.dp))
        // One line with an ellipsis, so long labels are cut off rather than making the row taller;
        // the 12dp vertical padding sets the row height.
        Text(
            text = text,
            modifier = Modifier.align(Alignment.CenterVertically).padding(vertical = 12.dp),
            color = ArchiverFileManagerTheme.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = bodyB1
        )
    }
}
