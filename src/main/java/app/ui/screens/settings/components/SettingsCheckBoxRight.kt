/*
 * Draws a settings row with a label on the left and a checkbox image on the right, and calls
 * onClick when any part of the row is tapped. The checked look comes only from `selected`, so the
 * caller must change that value and recompose.
 */
package app.ui.screens.settings.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.R
import app.ui.components.ImageVector
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.bodyB1

@Composable
fun SettingsCheckBoxRight(
    text: String,
    selected: Boolean,
    onClick:()->Unit
) {

    val source = remember { MutableInteractionSource() }

    // The interaction source is remembered and indication is null, so a tap shows no ripple.
    Row(
        modifier = Modifier
            .clickable(
                interactionSource = source,
                indication = null,
                onClick = { onClick()}
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {

        // weight(1f) gives the label all the width left after the spacer and icon, which pushes
        // the checkbox to the far edge; with no line limit, the text wraps.
        Text(
            text = text,
            modifier = Modifier.align(Alignment.CenterVertically).weight(1f),
            color = ArchiverFileManagerTheme.colors.textPrimary,
            style = bodyB1
        )
        Spacer(modifier = Modifier.width(4.dp))
        // Aligned to the top, unlike the centred label, so when the label wraps the box stays
        // beside its first line.
        ImageVector(
            if (selected) R.drawable.ic_square_check_box_selected else R.drawable.ic_square_check_box,
            Modifier.align(Alignment.Top).size(20.dp)
        )
    }
}
