package app.ui.screens.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import app.R
import app.ui.components.ImageVector
import app.ui.screens.search.PlaceholderTextField
import app.ui.theme.ArchiverFileManagerTheme

// Search top bar: a row with a back icon, the search field, a clear icon and a settings icon.
@Composable
fun SearchTopBar(
    modifier: Modifier = Modifier,
    query: String,
    queryChanged: (String) -> Unit,
    back: () -> Unit,
    setting: () -> Unit
) {
    // One interaction source is shared by all three icons, so presses on any of them are recorded
    // in the same source. With indication null nothing draws from it, so the sharing has no
    // visible effect.
    val interactionSource = remember { MutableInteractionSource() }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 1. Back Arrow Icon
        ImageVector(
            imageRes = R.drawable.ic_back,
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null  // Removes the circular ripple
                ) {
                    back()
                },
            imageColor = ArchiverFileManagerTheme.colors.imageColorTint?.let { ColorFilter.tint(it) },
        )

        Spacer(modifier = Modifier.width(32.dp))


        // weight(1f) gives the field whatever width is left after the three 24dp icons and the
        // spacers, so on narrow screens only the field shrinks.
        PlaceholderTextField(
            modifier = Modifier.weight(1f),
            value = query,
            onValueChanged = { queryChanged(it) },
            placeholder = { Text(text = "Search") }
        )
        // This icon gets no imageColor, unlike the back and gear icons.
        ImageVector(
            imageRes = R.drawable.ic_close,
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null  // Removes ripple
                ) {
                    // The field shows only the value passed in as query, so it empties only if the
                    // caller stores the empty string and passes it back.
                    queryChanged("")  // Clears the query when clicked
                },
        )

        Spacer(modifier = Modifier.width(12.dp))  // Adds space between "X" and gear


        // 3. Settings Gear Icon
        ImageVector(
            imageRes = R.drawable.ic_gear,
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null  // Removes ripple
                ) {
                    setting()
                },
            imageColor = ArchiverFileManagerTheme.colors.imageColorTint?.let { ColorFilter.tint(it) },
        )
    }
}
