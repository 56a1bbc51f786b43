package app.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.activity.ActivityMain
import app.ui.components.ImageVector
import app.ui.components.TextCaptionC1
import app.ui.components.storage.ListStorageItem
import app.ui.extension.isApk
import app.ui.extension.isArchiveFile
import app.ui.extension.tryOpenPathIntent
import app.ui.theme.ArchiverFileManagerTheme

/**
 * The APK check runs first, and directories are tested before archives, so a directory whose
 * format counts as an archive still opens as a folder.
 */
private fun windowPageFileClick(events: (HomeUIEvent) -> Unit, it: Int, activityMain: ActivityMain, f: StorageItemData) {
    if(f.format.isApk()) {
        // APK files are ignored on click
        return
    }
    when {
        f.isDirectory -> events(
            HomeUIEvent.StorageItemClicked(
                item = f, position = it
            )
        )
        f.format.isArchiveFile() -> events(
            HomeUIEvent.ZipItemClicked(
                item = f, position = it
            )
        )
        else -> activityMain.tryOpenPathIntent(f.path, false)
    }
}

private fun windowPageLongClick(events: (HomeUIEvent) -> Unit, it: Int, f: StorageItemData) {
    events(
        HomeUIEvent.StorageItemLongClicked(
            item = f, position = it
        )
    )
}

private fun windowPageSelectionChanged(events: (HomeUIEvent) -> Unit, it: Int, f: StorageItemData) {
    events(
        HomeUIEvent.StorageItemSelectionChanged(
            item = f, position = it
        )
    )
}

@Composable
fun RecentFilesPanel(
    modifier: Modifier = Modifier,
    items: List<StorageItemData>?,
    events: (HomeUIEvent) -> Unit
) {
    // With indication null, the header shows no ripple on press.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .background(ArchiverFileManagerTheme.colors.backgroundSecondary)
            .padding(vertical = 12.dp, horizontal = 16.dp)
            .clickable(
                interactionSource = interactionSource,
                indication      = null,
                onClick         = remember(events) {
                    {events(HomeUIEvent.RecentFilesEvent.PanelClicked)}
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextCaptionC1(stringResource(R.string.text_recent))
        // Takes the free width so the icon sits at the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        ImageVector(
            R.drawable.ic_expand,
            24.dp,
            Modifier.rotate(270f)
        )
    }
    // The caller's modifier applies only to this list, not to the header row above it.
    Column(
        modifier = modifier
            .background(ArchiverFileManagerTheme.colors.background)
            .height(222.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The cast throws unless this panel is hosted in ActivityMain, which is needed here to
        // open files.
        val context = LocalContext.current as ActivityMain
        // Only the first three items are shown; a null list leaves this fixed-height area empty.
        items?.take(3)?.forEach { data ->
            ListStorageItem(
                item = data,
                isSelectable = true,
                onClick = remember(data, events, context) {
                    {
                        // APKs do nothing on click, matching windowPageFileClick.
                        if (!data.format.isApk()) {
                            if (data.format.isArchiveFile()) {
                                // The position is always 0 here, not the item's index.
                                events(HomeUIEvent.ZipItemClicked(data, 0))
                            } else {
                                context.tryOpenPathIntent(data.path, false)
                            }
                        }
                    }
                },
                onLongClick = remember(events, data) {
                    { events(HomeUIEvent.RecentFilesEvent.ItemLongClick(data)) }
                },
                onSelectionChanged = remember(events, data) {
                    { events(HomeUIEvent.RecentFilesEvent.ItemSelectionChanged(data)) }
                }
            )
        }
    }
}
