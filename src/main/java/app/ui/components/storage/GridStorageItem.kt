/*
 * Draws one grid cell for a storage entry: an optional selection radio at the top left, a folder
 * or file-type icon, and the entry name in a shaded strip along the bottom. The first overload
 * only unpacks a StorageItemData into the second, which does all the drawing. A tap on the card
 * goes through Ads.tryShowRepeatable with the hosting activity, and onClick is handed over as the
 * callback to run. A long press calls onLongClick directly. The radio has its own click target,
 * which calls onSelected apart from the card's tap.
 */
package app.ui.components.storage

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.R
import app.ui.components.GetIcon
import app.ui.components.ImageVector
import app.ui.components.TextBodyB1
import app.ui.navigation.getActivity
import app.ui.screens.home.StorageItemData
import app.ui.theme.ArchiverFileManagerTheme

import shared.ads.Ads

@Composable
fun GridStorageItem(
    data: StorageItemData,
    isSelectable: Boolean = true,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    onSelected: (() -> Unit)? = null,
) {
    // Arguments are passed by position, so modifier must stay fourth, ahead of selected and
    // isDirectory, to match the second overload's parameter order.
    GridStorageItem(
        data.name,
        data.path,
        data.format,
        modifier,
        data.isSelected,
        data.isDirectory,
        isSelectable,
        onClick,
        onLongClick,
        onSelected
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun GridStorageItem(
    name: String,
    path: String,
    format: String,
    modifier: Modifier = Modifier,
    selected: Boolean,
    isDirectory: Boolean,
    isSelectable: Boolean = true,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    onSelected: (() -> Unit)? = null,
) {
    // Remembered so the same source survives recomposition; it is paired with indication = null
    // below so tapping the radio shows no ripple.
    val source = remember { MutableInteractionSource() }
    // If no activity is found here, the card's click lambda does nothing and onClick is never
    // invoked.
    val activity = LocalContext.current.getActivity()

    // The border uses the same colour and 12dp radius as the name strip's background, so the
    // strip's rounded bottom corners line up with the outline.
    Column(
        modifier = modifier
            .border(1.dp, ArchiverFileManagerTheme.colors.backgroundSecondary, RoundedCornerShape(12.dp))
            .combinedClickable(
                onLongClick = { onLongClick?.invoke() },
                onClick = { activity?.let { Ads.tryShowRepeatable(it) { onClick?.invoke() } } }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // This Box and the trailing Spacer both take weight 1f and split the spare width
            // equally, which centres the icon. The Box keeps that width even when isSelectable is
            // false, so the icon does not shift.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                if (isSelectable) {
                    ImageVector(
                        id = when {
                            // Only the drawable changes with selection; the onSelected callback
                            // must update the caller's state for this to flip.
                            selected -> R.drawable.ic_radio_button_selected
                            else -> R.drawable.ic_radio_button_unselected
                        },
                        modifier = Modifier
                            .padding(start = 8.dp, top = 8.dp, end = 2.dp)
                            .size(20.dp)
                            .clickable(
                                interactionSource = source,
                                indication = null,
                                onClick = { onSelected?.invoke() }
                            )
                    )
                }
            }

            when {
                // Directories always get the folder drawable, and path and format go unused; any
                // other entry is passed to GetIcon with both.
                isDirectory -> {
                    ImageVector(
                        id = R.drawable.ic_folder,
                        modifier = Modifier
                            .padding(top = 16.dp, bottom = 12.dp)
                            .size(40.dp)
                    )
                }

                else -> GetIcon(
                    path = path,
                    format = format,
                    modifier = Modifier
                        .padding(top = 16.dp, bottom = 12.dp)
                        .size(40.dp)
                )
            }

            // Mirrors the left Box's weight; for example, with 100dp of spare width each side gets
            // 50dp.
            Spacer(modifier = Modifier.weight(1f))
        }

        // The strip's top corners are 0dp so it meets the icon row flush, while only the bottom
        // corners round to follow the card border.
        TextBodyB1(
            text = name,
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = ArchiverFileManagerTheme.colors.backgroundSecondary,
                    shape = RoundedCornerShape(
                        topStart = 0.dp,
                        bottomStart = 12.dp,
                        topEnd = 0.dp,
                        bottomEnd = 12.dp
                    )
                )
                .padding(vertical = 8.dp)
                .align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center
        )
    }
}
