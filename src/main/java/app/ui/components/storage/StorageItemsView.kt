/*
 * Shows storage items either as a vertical list or as an adaptive grid, chosen by the view mode.
 * Each row or cell passes its click, long-click and selection events to the optional callbacks,
 * along with the item it shows.
 */
package app.ui.components.storage

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.screens.home.StorageItemData
import app.ui.theme.ArchiverFileManagerTheme
import app.utils.FilterViewAs
import timber.log.Timber

@Composable
fun StorageItemsView(
    modifier: Modifier = Modifier,
    externalDriveItems: List<StorageItemData>?,
    viewAs: FilterViewAs,
    selectable:Boolean = true,
    swipeRefresh: () -> Unit,
    scrollState: ScrollState = rememberScrollState(),
    onItemClick: ((StorageItemData) -> Unit)? = null,
    onItemLongClick: ((StorageItemData) -> Unit)? = null,
    onItemSelected: ((StorageItemData) -> Unit)? = null
) {
    // The body runs on each recomposition, so the view mode is logged every time this view
    // redraws.
    Timber.d("StorageItemsView view as:$viewAs")

    // A null list draws nothing. An empty list still lays out an empty full-size column or grid
    // with the themed background.
    externalDriveItems?.let {
        // Remembered before the branch so it exists in both modes, but only the LazyColumn is
        // given it; the grid uses its own default state.
        val listState = rememberLazyListState()
        if(viewAs == FilterViewAs.List) {
            LazyColumn(
                modifier = modifier
                    .fillMaxSize()
                    .background(ArchiverFileManagerTheme.colors.background),
                state = listState
            ) {
                // Each key pairs the path with the position, so repeated paths still get distinct
                // keys, which lazy lists require. For example, one path at index 0 and 3 gives
                // (path, 0) and (path, 3).
                itemsIndexed(items = externalDriveItems, { index: Int, storageItemData: StorageItemData -> Pair(storageItemData.path, index) }) { index: Int, item: StorageItemData ->
                    ListStorageItem(
                        item,
                        isSelectable = selectable,
                        onClick = { onItemClick?.invoke(item) },
                        onLongClick = {onItemLongClick?.invoke(item)},
                        onSelectionChanged = {onItemSelected?.invoke(item)}
                    )
                }
            }
        } else {
            // With a 360 dp width, 9 dp padding on each side leaves 342 dp, which fits three 114
            // dp minimum columns.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(114.dp),
                modifier = modifier
                    .fillMaxSize()
                    .background(ArchiverFileManagerTheme.colors.background)
                    .padding(horizontal = 9.dp, vertical = 5.dp)
            ) {
                // Uses the same path-and-index keys as the list branch.
                itemsIndexed(items = externalDriveItems, { index: Int, storageItemData: StorageItemData -> Pair(storageItemData.path, index) }) { index: Int, item: StorageItemData ->
                    GridStorageItem(
                        item,
                        isSelectable = selectable,
                        modifier = Modifier.padding(7.dp),
                        onClick = { onItemClick?.invoke(item) },
                        onLongClick = {onItemLongClick?.invoke(item)},
                        onSelected = {onItemSelected?.invoke(item)}
                    )
                }
            }
        }
    }
}
