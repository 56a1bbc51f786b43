/*
 * Draws a favorites screen whose state and actions live in a FavoritesViewModel. The two public
 * entry points collect the view model's state flow and hand it, along with the view model's event
 * handler, to a private stateless FavoritesScreen. That screen draws a toolbar, an optional
 * category tab row, the storage item list, an optional selected-files panel and at most one
 * dialog. Every user action goes back as a FavoritesUIEvent through the single events callback,
 * except opening an ordinary file, which the activity does directly. Each ON_RESUME sends Launch,
 * and the category variant also sends ParentCategoryChanged whenever its favorites argument
 * changes.
 */
package app.ui.screens.favorites

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import app.R
import app.ui.activity.ActivityMain
import app.ui.components.ImageVector
import app.ui.components.TextBodyB1Medium
import app.ui.components.storage.StorageItemsView
import app.ui.extension.isApk
import app.ui.extension.isArchiveFile
import app.ui.extension.tryOpenPathIntent
import app.ui.screens.home.OnLifecycleEvent
import app.ui.screens.home.dialog.FilterDialog
import app.ui.screens.home.dialog.WrongSelectionDialog
import app.ui.screens.home.panel.SelectedFilesPanel
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.greenRateBtnBackground
import app.ui.theme.titleMedium
import timber.log.Timber

@Composable
fun FavoritesCategoryScreen(
    favorites: Favorites,
    viewModel: FavoritesViewModel = hiltViewModel(),
    back: () -> Unit = {}
) {

    // Logs on every recomposition of this entry point, not only when favorites changes.
    Timber.d("FavoritesCategoryScreen $favorites")
    val state = viewModel.favoritesUIState.collectAsState()
    // The key is favorites, so ParentCategoryChanged is sent again only when a Favorites value
    // that is not equal to the previous one is passed. Recompositions with the same argument do
    // not resend it.
    LaunchedEffect(key1 = favorites) {
        viewModel.handleFavoritesEvent(FavoritesUIEvent.ParentCategoryChanged(favorites))
    }


    // This variant hides the bottom panel. Both the system back press and the toolbar arrow call
    // this back lambda. It reads state.value at the moment of the press, so the canGoBack check
    // uses the latest state. The caller's back runs only when canGoBack is true; otherwise
    // BackClicked goes to the view model.
    FavoritesScreen(
        state = state.value,
        events = viewModel::handleFavoritesEvent,
        bottomPanel = false,
        back = {
            if (state.value.canGoBack) {
                back()
            } else {
                viewModel.handleFavoritesEvent(FavoritesUIEvent.BackClicked)
            }
        }
    )
}

/**
 * Default entry point: the bottom panel is shown, and back never reaches a caller because it
 * always becomes BackClicked for the view model.
 */
@Composable
fun FavoritesScreen(viewModel: FavoritesViewModel = hiltViewModel()) {

    val state = viewModel.favoritesUIState.collectAsState()
    val events = viewModel::handleFavoritesEvent
    FavoritesScreen(
        state = state.value,
        events = events,
        back = {
            viewModel.handleFavoritesEvent(FavoritesUIEvent.BackClicked)
        }
    )
}

@Composable
private fun FavoritesScreen(
    state: FavoritesUIState,
    events: (FavoritesUIEvent) -> Unit,
    bottomPanel: Boolean = true,
    back: () -> Unit = {}
) {

    // While this composable is in composition, the system back press runs the back lambda instead
    // of the default activity back behaviour.
    BackHandler {
        back.invoke()
    }

    // Precondition: the hosting context must be an ActivityMain, or this cast throws. The activity
    // is needed only to open non-directory, non-archive files.
    val context = LocalContext.current as ActivityMain
    // One interaction source is shared by the full-screen box and all three toolbar icons. Every
    // clickable here passes a null indication, so no ripple is drawn.
    val interactionSource = remember { MutableInteractionSource() }
    // Launch is sent each time the screen returns to the foreground, not only on first
    // composition. Other lifecycle events are ignored.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                events(FavoritesUIEvent.Launch)
            }

            else -> {}
        }
    }

    // Empty click handler keeps taps from passing through to whatever lies beneath
    Box(modifier = Modifier
        .fillMaxSize()
        .clickable(
            interactionSource = interactionSource,
            indication = null
        ) {}) {
        Column(modifier = Modifier.background(color = ArchiverFileManagerTheme.colors.background)) {
            Row(
                modifier = Modifier.padding(16.dp),
                content = {
                    ImageVector(
                        id = R.drawable.ic_back,
                        modifier = Modifier
                            .size(24.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) { back.invoke() },
                        colorFilter = ArchiverFileManagerTheme.colors.imageColorTintSecondary?.let {
                            ColorFilter.tint(
                                it
                            )
                        }
                    )
                    Spacer(modifier = Modifier.width(32.dp))
                    Text(
                        text = state.title,
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .weight(1f),
                        color = ArchiverFileManagerTheme.colors.textPrimary,
                        style = titleMedium
                    )

                    Spacer(modifier = Modifier.width(12.dp))
                    ImageVector(
                        id = R.drawable.ic_3_dots,
                        modifier = Modifier
                            .size(24.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                // Reports the tap on the three-dots icon, which is the event that
                                // opens the filter dialog.
                                events(FavoritesUIEvent.FilterClicked)

                            },
                        colorFilter = ArchiverFileManagerTheme.colors.imageColorTintSecondary?.let {
                            ColorFilter.tint(
                                it
                            )
                        }
                    )
                    Spacer(modifier = Modifier.width(12.dp))


                    ImageVector(
                        id = R.drawable.ic_gear,
                        modifier = Modifier
                            .size(24.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                events(FavoritesUIEvent.SettingsClicked)
                            },
                        colorFilter = ArchiverFileManagerTheme.colors.imageColorTintSecondary?.let {
                            ColorFilter.tint(
                                it
                            )
                        }
                    )
                }
            )
            Spacer(modifier = Modifier.height(12.dp))
            // The tab row appears only when categories is non-null. An empty list still composes
            // an empty Row between the two 12dp spacers.
            state.categories?.let {
                TapBarMenu(
                    items = it,
                    selectedItem = state.selectedCategory
                ) {
                    events(FavoritesUIEvent.CategoryChanged(it))
                }
            }
            Spacer(modifier = Modifier.height(12.dp))

            // swipeRefresh is a no-op here, and the layout is chosen by the filter's viewAs
            // setting.
            StorageItemsView(
                modifier = Modifier.fillMaxSize(),
                externalDriveItems = state.items,
                viewAs = state.filterData.viewAs,
                swipeRefresh = { },
                scrollState = rememberScrollState(),
                onItemClick = { storageItem ->
                    if (!storageItem.format.isApk()) {
                        // This branch is reached only for non-APK items, so tapping an APK does
                        // nothing. A directory is checked before the archive test, which means a
                        // directory is never routed to ZipItemClicked. Any other file goes
                        // straight to the activity as a path intent, with no event sent.
                        if (storageItem.isDirectory) {
                            events(FavoritesUIEvent.StorageItemClicked(storageItem))
                        } else if (storageItem.format.isArchiveFile()) {
                            events(FavoritesUIEvent.ZipItemClicked(storageItem))
                        } else {
                            context.tryOpenPathIntent(storageItem.path, false)
                        }
                    }
                },
                onItemLongClick = { events(FavoritesUIEvent.StorageItemLongClicked(it)) },
                onItemSelected = { events(FavoritesUIEvent.StorageItemSelectionChanged(it)) })
        }
        // The panel is composed after the Column inside the same Box, so it is drawn over the
        // list. Its menu choices come back wrapped as EditFileMenu.
        if(bottomPanel)
            SelectedFilesPanel(
                state.selectedItems, Modifier,
                events = { events(FavoritesUIEvent.EditFileMenu(it)) }
            )

        // A null dialog means nothing is shown. Dismissal is reported through events, for example
        // CloseWrongSelectionDialogEvent, so the dialog closes only when the view model changes
        // state.dialog.
        state.dialog?.run {
            when (this) {
                FavoritesDialog.Filter -> FilterDialog(
                    state.filterData,
                    false,
                    events = { events(FavoritesUIEvent.FilterEvent(it)) }
                )

                FavoritesDialog.WrongSelectionDialog -> WrongSelectionDialog (
                    cancel = {
                        events(FavoritesUIEvent.CloseWrongSelectionDialogEvent)
                    }
                )
            }
        }

    }
}

/**
 * Stateless tab row: each item gets weight 1f, so the width is split evenly, for example three
 * categories each take a third. Selection is matched with equals, and a null selectedItem
 * highlights no tab. A click only reports the item, so the highlight moves once the caller passes
 * a new selectedItem.
 */
@Composable
fun TapBarMenu(
    items: List<Favorites>,
    selectedItem: Favorites?,
    onSelectionChanged: (favorites: Favorites) -> Unit
) {

    Row {
        items.forEach {
            TapBarItem(
                text = it.title,
                selected = it == selectedItem,
                modifier = Modifier.weight(1f)
            ) {
                onSelectionChanged(it)
            }
        }
    }

}

/**
 * A selected tab shows primary text with a 2dp greenRateBtnBackground underline aligned to the
 * bottom of the Box. An unselected tab shows secondary text and no underline. Each tab remembers
 * its own interaction source and draws no click indication.
 */
@Composable
fun TapBarItem(text: String, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {

    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) { onClick.invoke() }
    ) {
        TextBodyB1Medium(
            text = text,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(vertical = 12.dp),
            color = if(selected) ArchiverFileManagerTheme.colors.textPrimary else ArchiverFileManagerTheme.colors.textSecondary

                )
        if(selected)
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            color = greenRateBtnBackground,
            thickness = 2.dp
        )
    }

}
