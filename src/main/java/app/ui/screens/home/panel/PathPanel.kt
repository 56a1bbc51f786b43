/*
 * Draws a horizontal drive-and-path bar and reports every tap as a DrivePanelEvent through the
 * single events callback, leaving all state changes to the caller. The left side holds a drive
 * icon plus either a plain drive label or a horizontally scrolling breadcrumb of path segments.
 * The right side holds a menu icon and an optional select-all radio button. All clickables share
 * one interaction source and set indication to null, so no tap shows a visual ripple.
 */
package app.ui.screens.home.panel

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.components.ImageVector
import app.ui.screens.home.DrivePanelEvent
import app.ui.screens.home.PathItem
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.titleMedium

/**
 * isSdCardSelected picks both the drive icon and the drive label text. currentDirectoryPath is
 * used only as the key that re-runs the breadcrumb scroll effect.
 */
@Composable
internal fun PathPanel(
    pathItems: List<PathItem>,
    currentDirectoryPath: String = "",
    isSdCardSelected: Boolean = false,
    isAllDirectorySelected: Boolean = false,
    selectable: Boolean = true,
    events: (DrivePanelEvent) -> Unit,
) {
    // remember keeps one instance across recompositions, and every clickable below reuses it.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        // The empty click handler keeps taps from reaching views underneath the panel
        modifier = Modifier.fillMaxWidth().background(ArchiverFileManagerTheme.colors.backgroundSecondary).clickable(interactionSource = interactionSource, indication = null) { },
        verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start,
    ) {
        // This spacer sits inside a Row, so it adds no horizontal gap. It only makes the row at
        // least 4dp tall.
        Spacer(Modifier.height(4.dp))
        ImageVector(
            id = if (isSdCardSelected) R.drawable.ic_sd_card else R.drawable.ic_bi_phone,
            modifier = Modifier.padding(12.dp).align(Alignment.CenterVertically).clickable(interactionSource = interactionSource, indication = null) {
                events(DrivePanelEvent.DriveClicked)
            },
        )
        // With no path segments, the label fills the leftover width and tapping it sends
        // DriveClicked, the same event as the icon. In the breadcrumb branch, the same label sends
        // HomeClicked instead.
        if (pathItems.isEmpty()) {
            Text(
                text = if (!isSdCardSelected) stringResource(R.string.text_phone) else stringResource(R.string.text_sd_card),
                modifier = Modifier.weight(1f).align(Alignment.CenterVertically).clickable(interactionSource = interactionSource, indication = null) {
                    events(DrivePanelEvent.DriveClicked)
                },
                color = ArchiverFileManagerTheme.colors.textSecondary,
                style = titleMedium,
            )
        } else {
            // Starting at Int.MAX_VALUE means the scroll offset is clamped to the largest valid
            // offset once laid out, so the first frame already shows the end of the breadcrumb.
            val scrollState = rememberScrollState(Int.MAX_VALUE)
            // Keep the deepest path segment in view whenever the directory changes
            LaunchedEffect(currentDirectoryPath) {
                // scrollTo is clamped to the current maximum, so Int.MAX_VALUE always lands on the
                // last segment however long the path is.
                scrollState.scrollTo(Int.MAX_VALUE)
            }
            // weight(1f) gives the breadcrumb only the width left between the drive icon and the
            // trailing icons. Segments beyond that width are reached by scrolling.
            Row(
                verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start,
                modifier = Modifier.weight(1f).horizontalScroll(scrollState),
            ) {
                Text(
                    text = if (!isSdCardSelected) stringResource(R.string.text_phone) else stringResource(R.string.text_sd_card),
                    modifier = Modifier.align(Alignment.CenterVertically).clickable(interactionSource = interactionSource, indication = null) {
                        events(DrivePanelEvent.HomeClicked)
                    },
                    color = ArchiverFileManagerTheme.colors.textPrimary,
                    style = titleMedium,
                )
                // Each segment is preceded by a chevron with 6dp and 8dp gaps. For example, two
                // items render as label, chevron, first name, chevron, second name. Tapping a name
                // sends ItemClicked carrying that exact item.
                pathItems.forEach { pathItem ->
                    Spacer(modifier = Modifier.width(6.dp))
                    ImageVector(
                        id = R.drawable.ic_chevron_right,
                        modifier = Modifier.padding(vertical = 16.dp),
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = pathItem.name,
                        modifier = Modifier.align(Alignment.CenterVertically).clickable(indication = null, interactionSource = interactionSource) {
                            events(DrivePanelEvent.ItemClicked(pathItem))
                        },
                        color = ArchiverFileManagerTheme.colors.textPrimary,
                        style = titleMedium,
                    )
                }
            }
        }
        Spacer(Modifier.width(8.dp))
        // The menu icon sends FilterClicked. It is tinted only when the theme supplies
        // imageColorTintSecondary; otherwise colorFilter is null.
        ImageVector(
            id = R.drawable.ic_3_dots,
            modifier = Modifier.padding(vertical = 16.dp).clickable(interactionSource = interactionSource, indication = null) {
                events(DrivePanelEvent.FilterClicked)
            },
            colorFilter = ArchiverFileManagerTheme.colors.imageColorTintSecondary?.let { ColorFilter.tint(it) },
        )
        Spacer(Modifier.width(12.dp))
        // When selectable is false, the radio button is omitted entirely, but the 12dp spacer
        // before it and the 16dp spacer after it still render.
        if (selectable) {
            ImageVector(
                id = if (isAllDirectorySelected) R.drawable.ic_radio_button_selected else R.drawable.ic_radio_button_unselected,
                modifier = Modifier.size(20.dp).align(Alignment.CenterVertically).clickable(interactionSource = interactionSource, indication = null) {
                    events(DrivePanelEvent.AllSelectionChanged)
                },
            )
        }
        Spacer(Modifier.width(16.dp))
    }
}
