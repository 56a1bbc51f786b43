/*
 * Shows a bottom action bar for the current selection and, on demand, a sheet listing the selected
 * items above it, turning every user action into an EditFileMenuEvent passed to the caller.
 * SelectedFilesPanel derives which actions are enabled from the selection and owns the expanded
 * flag and a tap counter. SelectedFilesPanelBottomBar is stateless and only calls back the lambdas
 * it is given. The sheet is drawn first and the bar after it, so the bar stays visible and
 * tappable while the sheet is open.
 */
package app.ui.screens.home.panel

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.R
import app.ui.components.ImageVector
import app.ui.components.TextTitleT1
import app.ui.components.storage.ListStorageItem
import app.ui.extension.isArchiveFile
import app.ui.screens.home.EditFileMenuEvent
import app.ui.screens.home.StorageItemData
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.captionC1
import app.ui.theme.green
import app.ui.theme.iconArchiveOrange
import app.ui.theme.iconArchiveOrange50
import app.ui.theme.iconExtractYellow
import app.ui.theme.iconExtractYellow50
import app.ui.theme.lightGreen20
import app.ui.theme.opacity32
import app.ui.theme.white12

import shared.compose.clickableNoEffect

/**
 * Takes the selection keyed by string, which may be null; null and empty are treated alike: zero
 * items, both archive and extract disabled. bottomBarHeightChanged lets the caller learn the bar's
 * measured height, for example to pad its own content.
 */
@Composable
fun SelectedFilesPanel(
    items: Map<String, StorageItemData>?,
    modifier: Modifier = Modifier,
    bottomBarHeightChanged: ((Dp) -> Unit)? = null,
    events:(EditFileMenuEvent) -> Unit
) {
    val density = LocalDensity.current
    // Counts taps on the disabled extract button; it is remembered across recompositions and is
    // changed only by extractDisabledClick.
    var unZipClicks by remember { mutableStateOf(0) }
    var expanded by remember { mutableStateOf(false) }

    // Extract is enabled only when there is at least one item and every key passes isArchiveFile;
    // for example two archives enable extract, while one archive plus one other file does not.
    val extractEnabled = !items.isNullOrEmpty() && items.keys.all {
        it.isArchiveFile()
    }

    // Archive is the complement of extract for a non-empty selection, so with items present
    // exactly one of the two is enabled; the archive-plus-other example above enables archive.
    val archiveEnabled = !extractEnabled && !items.isNullOrEmpty()

    // Active only while the sheet is open, so Back closes the sheet instead of leaving the screen.
    BackHandler(enabled = expanded) {
        expanded = false
    }

    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        if (expanded) {
            // Dims the whole area; the 40.dp bottom padding matches the bar's height so the sheet
            // ends just above the bar.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = opacity32
                    )
                    .padding(bottom = 40.dp)
            ) {
                // Takes all height the sheet does not use, and a tap on this dimmed strip closes
                // the sheet.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .clickableNoEffect {
                            expanded = false
                        }
                )

                // The empty click handler handles taps on the sheet itself and does nothing, so
                // they don't fall through to what lies beneath.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = ArchiverFileManagerTheme.colors.background,
                            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                        )
                        .clickableNoEffect {

                        }
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 15.dp, vertical = 22.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Uses 0 when items is null; the sheet is normally opened only through the
                        // bar, which shows the same count.
                        TextTitleT1(
                            text = "${items?.size ?: 0} Items"
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        ImageVector(
                            R.drawable.ic_clear_brush,
                            modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.CenterVertically)
                                .clickable(
                                    onClick = {
                                        events(EditFileMenuEvent.ClearFiles)

                                    }
                                )
                        )
                    }
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth(),
                        color = white12,
                        thickness = 1.dp
                    )
                    Column(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState()),
                    ) {
                        // Rows follow the map's iteration order; only values are shown, and each
                        // row's close icon sends RemoveItem with that row's value.
                        items?.forEach { (_, v) ->
                            ListStorageItem(
                                v,
                                tail = {
                                    ImageVector(
                                        R.drawable.ic_close,
                                        20.dp,
                                        Modifier
                                            .clickableNoEffect {
                                                events(EditFileMenuEvent.RemoveItem(v))
                                            }
                                    )
                                }
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
        // The bar is a later child of the Box, so it is drawn above the expanded overlay and stays
        // usable while the sheet is open.
        SelectedFilesPanelBottomBar(
            modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .onSizeChanged { size ->
                    bottomBarHeightChanged?.invoke(
                        with(density) {
                            // Converts measured pixels back to Dp with the current density, e.g.
                            // 110 px at density 2.75 gives 40.dp.
                            size.height.toDp()
                        }
                    )
                },
            itemsCount = items?.size ?: 0,
            itemsClicked = {
                expanded = true
            },
            archiveEnabled = archiveEnabled,
            archive = {
                events(EditFileMenuEvent.ZipFile)
            },
            extractEnabled = extractEnabled,
            extract = {
                events(EditFileMenuEvent.UnZipFile)
            },
            extractDisabledClick = {
                // A repeated tap on the disabled extract button reports the wrong click and opens the list
                if(unZipClicks > 0) {
                    // Reached on the second tap, which may come long after the first since the
                    // counter is not tied to time.
                    events(EditFileMenuEvent.WrongUnZipFileClick)
                    expanded = true
                    // Reset so the next report again needs two taps.
                    unZipClicks = 0
                } else {
                    unZipClicks += 1
                }
            },
            info = {
                events(EditFileMenuEvent.ContextMenu)
            }

        )
    }
}

/**
 * Lays out four equal-width cells in a 40.dp row: item count, archive, extract and info. Every
 * callback is nullable and skipped when absent.
 */
@Composable
fun SelectedFilesPanelBottomBar(
    modifier: Modifier = Modifier,
    itemsCount: Int = 0,
    itemsClicked: (() -> Unit)? = null,
    archiveEnabled: Boolean = false,
    archive: (() -> Unit)? = null,
    extractEnabled: Boolean = false,
    extract: (() -> Unit)? = null,
    extractDisabledClick: (() -> Unit)? = null,
    info: (() -> Unit)? = null
) {

    Row(
        modifier = modifier
            .height(40.dp)
            .background(ArchiverFileManagerTheme.colors.backgroundOnSecondary),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // clickableNoEffect comes before background and padding, so the whole weighted cell, not
        // just the icon and text, opens the list.
        Row(
            modifier = Modifier
                .weight(1f)
                .clickableNoEffect {
                    itemsClicked?.invoke()
                }
                .background(
                    lightGreen20,
                    shape = RoundedCornerShape(
                        topEnd = 12.dp,
                        bottomEnd = 12.dp,
                    )
                )
                .padding(
                    vertical = 8.dp
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ImageVector(
                R.drawable.ic_folder_yellow,
                32.dp
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = "$itemsCount items",
                color = green,
                style = captionC1
            )
        }

        Box(
            modifier = Modifier
                .weight(1f)
                .clickableNoEffect {
                    // When archive is disabled the tap is ignored; only the icon's dimmed tint
                    // shows it.
                    if(archiveEnabled) archive?.invoke()
                },
            contentAlignment = Alignment.Center
        ) {
            ImageVector(
                R.drawable.ic_zip_file,
                32.dp,
                Modifier,
                colorFilter = ColorFilter.tint(
                    if(!archiveEnabled) iconArchiveOrange50 else iconArchiveOrange
                )
            )
        }
        // Unlike the archive cell, a tap here does something in both states: it runs extract when
        // enabled and extractDisabledClick otherwise.
        Box(
            modifier = Modifier
                .weight(1f)
                .pointerInput(extractEnabled, itemsCount) {
                    // The pointerInput keys restart this detector when extractEnabled or
                    // itemsCount changes; without them the onTap lambda would keep the
                    // extractEnabled value captured on first composition.
                    detectTapGestures(
                        onTap = {
                            if(extractEnabled)
                                extract?.invoke()
                            else {
                                extractDisabledClick?.invoke()
                            }
                        }
                    )
                },
            contentAlignment = Alignment.Center
        ) {
            ImageVector(
                R.drawable.ic_unzip_file,
                32.dp,
                colorFilter = ColorFilter.tint(
                    if(!extractEnabled) iconExtractYellow50 else iconExtractYellow
                )
            )
        }
        Box(
            modifier = Modifier
                .weight(1f)
                .clickableNoEffect {
                    // The info callback runs only when at least one item is selected; with zero
                    // items the tap does nothing.
                    if(itemsCount > 0) info?.invoke()
                },
            contentAlignment = Alignment.Center
        ) {
            ImageVector(
                R.drawable.ic_circle_three_dots,
                32.dp
            )
        }
    }

}
