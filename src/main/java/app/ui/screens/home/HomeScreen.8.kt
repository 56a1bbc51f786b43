package app.ui.screens.home

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.ImageVector
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.captionMedium

// A main menu item of the home screen: an icon above a caption inside a clickable column.
@Composable
private fun MainItem(caption: String, @DrawableRes imageId: Int, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Remembered so recomposition keeps one source; with indication set to null below, taps show
    // no ripple or press highlight.
    val interactionSource = remember { MutableInteractionSource() }
    // Height comes before padding, so the 8 dp inset is taken from the fixed 92 dp, leaving 76 dp
    // for icon, spacer and caption.
    Column(
        modifier = modifier
            .height(92.dp)
            .padding(8.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each child centers itself, so the column's Start alignment has no effect.
        ImageVector(imageId, Modifier.align(Alignment.CenterHorizontally))
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = caption, modifier = Modifier.align(Alignment.CenterHorizontally),
            color = ArchiverFileManagerTheme.colors.textPrimary, style = captionMedium
        )
    }
}
