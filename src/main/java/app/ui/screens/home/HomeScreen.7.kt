package app.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.R
import app.ui.components.ImageVector
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.green
import app.ui.theme.lightGreenOp32
import com.google.accompanist.pager.PagerState

@Composable
fun PagerIndicator(
    pagerState: PagerState,
    modifier: Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Draws one dot per page, filled green only for the current page. The spacer goes between
        // dots only, so there is no leading gap, and zero pages draw nothing.
        repeat(pagerState.pageCount) { iteration ->
            if (iteration != 0) Spacer(Modifier.width(20.dp))
            Box(
                modifier = Modifier
                    .background(
                        color = if (pagerState.currentPage == iteration) green else lightGreenOp32,
                        shape = CircleShape
                    )
                    .size(14.dp)
            )
        }
    }
}

/**
 * Every icon forwards its tap straight to its callback, with no press ripple.
 */
@Composable
fun FileEditPanel(
    modifier: Modifier,
    archive: () -> Unit,
    unarchive: () -> Unit,
    remove: () -> Unit,
    share: () -> Unit
) {
    // All four buttons share this one source. With indication null, no press effect is drawn from
    // it.
    val interactionSource = remember { MutableInteractionSource() }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(ArchiverFileManagerTheme.colors.background)
            .padding(vertical = 8.dp, horizontal = 0.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        ImageVector(
            drawable = R.drawable.ic_zip_file,
            modifier = Modifier
                .size(32.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { archive() }
                )
        )
        ImageVector(
            drawable = R.drawable.ic_unzip_file,
            modifier = Modifier
                .size(32.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { unarchive() }
                )
        )
        ImageVector(
            drawable = R.drawable.ic_remove_file,
            modifier = Modifier
                .size(32.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { remove() }
                )
        )
        ImageVector(
            drawable = R.drawable.ic_share_file,
            modifier = Modifier
                .size(32.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { share() }
                )
        )
    }
}

/**
 * Uses 1024-based steps and the default locale, so the decimal separator can be a comma. For
 * example, 3145728.0 gives "3.0 MB", and 512.0 falls through as "512.0 bytes". Negative input also
 * ends in the bytes branch.
 */
fun bytesToHumanReadableSize(bytes: Double) =
    when {
        bytes >= 1 shl 30 -> "%.1f GB".format(bytes / (1 shl 30))
        bytes >= 1 shl 20 -> "%.1f MB".format(bytes / (1 shl 20))
        // Kilobytes show no decimals, so 1126.4 bytes (1.1 kB) prints as "1 kB".
        bytes >= 1 shl 10 -> "%.0f kB".format(bytes / (1 shl 10))
        else              -> "$bytes bytes"
    }
