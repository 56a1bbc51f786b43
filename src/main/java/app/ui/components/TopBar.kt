/*
 * Draws three kinds of screen header, each a horizontal Row on the theme's secondary background
 * with 16 dp padding: a title with an optional leading icon, a title with trailing search and
 * settings icons, and a title with an optional back icon. Each icon is drawn through ImageVector
 * at 24 dp and made clickable with no visual indication, and a tap goes to a lambda the caller
 * supplies. Icon tints come from nullable theme colors, so an icon is left untinted when the theme
 * has no color for it.
 */
package app.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp

import app.R
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.h6
import app.ui.theme.titleMedium

/**
 * Shows a leading icon only when vectorId is non-null. iconClicked defaults to a no-op, so a
 * caller can pass an icon without handling taps.
 */
@Composable
fun TopBar(
    title: String,
    modifier: Modifier = Modifier,
    @DrawableRes vectorId: Int? = null,
    iconClicked: () -> Unit = {},
) {

    // Remembered so the same source survives recomposition. It is passed to clickable with a null
    // indication, so taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    Row(modifier = modifier
        .fillMaxWidth()
        .background(ArchiverFileManagerTheme.colors.backgroundOnSecondary)
        .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // When vectorId is null nothing is drawn here, but the 32 dp spacer below still runs, so
        // the title stays indented by 32 dp.
        vectorId?.let {
            ImageVector(
                id = it,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = {
                            iconClicked()
                        }
                    ),
                colorFilter = ArchiverFileManagerTheme.colors.imageColorTintSecondary?.let {
                    // Applied only when imageColorTintSecondary is non-null. Otherwise colorFilter
                    // is null and the drawable keeps its own colors.
                    ColorFilter.tint(it)
                }
            )
        }

        Spacer(Modifier.width(32.dp))
        Text(
            text = title,
            color = ArchiverFileManagerTheme.colors.textPrimary,
            style = h6
        )
    }

}

/**
 * Unlike the other two bars, this Row adds no fillMaxWidth, so its width depends on the modifier
 * the caller passes.
 */
@Composable
fun CommonTopBar(
    title: String,
    modifier: Modifier = Modifier,
    isSearch: Boolean = true,
    onSearch: () -> Unit,
    onSettings: () -> Unit
) {

    // One source is shared by both the search icon and the gear icon below.
    val interactionSource = remember { MutableInteractionSource() }

    Row(
        modifier = modifier
            .background(ArchiverFileManagerTheme.colors.backgroundOnSecondary)
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = title,
            color = ArchiverFileManagerTheme.colors.textPrimary,
            style = titleMedium,
            modifier = Modifier
        )
        // Takes all remaining width after the title, which pushes the icons to the trailing edge.
        Spacer(modifier = Modifier.weight(1f))

        // With isSearch false only the gear is drawn, and the 12 dp spacer still comes before it.
        if(isSearch){
            ImageVector(
                id = R.drawable.ic_search,
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.CenterVertically)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = {
                            onSearch.invoke()
                        }
                    ),
                colorFilter = ArchiverFileManagerTheme.colors.imageColorTint?.let {
                    ColorFilter.tint(it)
                }
            )
        }

        Spacer(Modifier.width(12.dp))

        ImageVector(
            id = R.drawable.ic_gear,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterVertically)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        onSettings.invoke()
                    }
                ),
            colorFilter = ArchiverFileManagerTheme.colors.imageColorTint?.let {
                ColorFilter.tint(it)
            }
        )
    }

}

/**
 * iconBack decides whether the back icon and its spacer are drawn. onBack may be null, in which
 * case tapping the icon does nothing.
 */
@Composable
fun CommonBackTopBar(
    modifier: Modifier = Modifier,
    title: String,
    iconBack: Boolean = true,
    onBack: (() -> Unit)? = null,
) {

    val interactionSource = remember { MutableInteractionSource() }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(ArchiverFileManagerTheme.colors.backgroundOnSecondary)
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (iconBack) {
            ImageVector(
                id = R.drawable.ic_back,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = {
                            onBack?.invoke()
                        }
                    ),
                colorFilter = ArchiverFileManagerTheme.colors.imageColorTintSecondary?.let {
                    ColorFilter.tint(it)
                }
            )

            // Inside the if, so without the back icon the title starts right at the 16 dp padding,
            // unlike in TopBar.
            Spacer(Modifier.width(32.dp))

        }
        Text(
            text = title,
            color = ArchiverFileManagerTheme.colors.textPrimary,
            style = titleMedium,
            modifier = Modifier
        )
    }

}
