/*
 * Draws one file or folder row and offers two fixed-argument entry points for other lists. The
 * main composable lays out an optional radio, an icon, a weighted column with name and date, and
 * an optional tail. Long clicks go straight through, while regular clicks in file-manager mode are
 * wrapped by Ads.tryShowRepeatable. The two overloads only fix parameters: the search form leaves
 * isFileManager true, and the archive form always makes the row selectable. Both overloads have
 * the same parameter types, so the JvmName gives them distinct JVM names.
 */
package app.ui.components.storage

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import android.text.format.Formatter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.R
import app.ui.components.GetIcon
import app.ui.components.ImageVector
import app.ui.components.TextBodyB1
import app.ui.components.TextCaptionC1
import app.ui.navigation.getActivity
import app.ui.screens.home.StorageItemData
import shared.ads.Ads
import java.time.format.DateTimeFormatter

/**
 * List row twin of GridStorageItem: optional selection radio, type icon, name with date (and size),
 * and an optional trailing control. In the file manager a tap goes through Ads.tryShowRepeatable.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ListStorageItem(
    item: StorageItemData,
    modifier: Modifier = Modifier,
    isSelectable: Boolean = false,
    showSize: Boolean = true,
    isArchive: Boolean = false,
    isFileManager: Boolean = true,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    onSelectionChanged: (() -> Unit)? = null,
    tail: (@Composable () -> Unit)? = null,
) {
    val source = remember { MutableInteractionSource() }
    val context = LocalContext.current
    // The activity is nullable. In file-manager mode a null activity means onClick is skipped
    // entirely, because the let block never runs; outside that mode onClick is called directly.
    val activity = context.getActivity()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .combinedClickable(
                onLongClick = { onLongClick?.invoke() },
                onClick = {
                    if (isFileManager) activity?.let { Ads.tryShowRepeatable(it) { onClick?.invoke() } }
                    else onClick?.invoke()
                }
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isSelectable) {
            // The radio has its own clickable, using the remembered source and no indication, so a
            // tap on it reports only onSelectionChanged and not the row's onClick.
            ImageVector(
                if (item.isSelected) R.drawable.ic_radio_button_selected else R.drawable.ic_radio_button_unselected,
                Modifier.size(20.dp).clickable(source, null) { onSelectionChanged?.invoke() }
            )
            Spacer(Modifier.width(12.dp))
        }
        // Folders always get the folder drawable, and every other item asks GetIcon with its path
        // and format.
        val iconModifier = Modifier.size(40.dp)
        // Entries inside an archive have no file on disk, so their icon comes from the format only.
        if (item.isDirectory) ImageVector(R.drawable.ic_folder, iconModifier)
        else GetIcon(if (isArchive) "" else item.path, item.format, iconModifier)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            TextBodyB1(item.name)
            // The pattern gives two-digit day and month, a four-digit year and a 24-hour time.
            // lastModified must therefore carry a time of day, or format throws.
            val date = item.lastModified.format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"))
            // The size follows the date after two spaces only for files when showSize is true.
            // Folders, and rows with showSize false, show the date alone. formatFileSize picks the
            // unit and number format from the context's locale.
            TextCaptionC1(if (showSize && item.isFile) "$date  ${Formatter.formatFileSize(context, item.size)}" else date)
        }
        tail?.invoke()
    }
}

// Call form of the search results list.
@Composable
fun ListStorageItem(
    it: StorageItemData,
    specific: Boolean,
    showSize: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onSelectionChange: () -> Unit,
) = ListStorageItem(it, isSelectable = specific, showSize = showSize, onClick = onClick, onLongClick = onLongClick, onSelectionChanged = onSelectionChange)

// Call form of the archive preview list, whose radio reports through showRadio.
@Composable
@JvmName("ListStorageItemInArchive")
fun ListStorageItem(
    item: StorageItemData,
    isArchive: Boolean,
    isFileManager: Boolean,
    onLongClick: (() -> Unit)?,
    onItemClick: (() -> Unit)?,
    showRadio: (() -> Unit)?,
) = ListStorageItem(item, isSelectable = true, isArchive = isArchive, isFileManager = isFileManager,
    onClick = onItemClick, onLongClick = onLongClick, onSelectionChanged = showRadio)
