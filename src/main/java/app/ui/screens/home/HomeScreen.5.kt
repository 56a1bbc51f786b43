package app.ui.screens.home

import androidx.compose.animation.core.snap
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.R
import app.ui.activity.ActivityMain
import app.ui.components.storage.StorageItemsView
import app.ui.screens.favorites.FavoritesCategoryScreen
import app.ui.screens.favorites.FavoritesViewModel
import app.ui.screens.home.panel.PathPanel
import app.ui.screens.search.SearchScreen
import app.ui.screens.search.SearchViewModel
import app.ui.theme.ArchiverFileManagerTheme
import shared.SharedRate
import timber.log.Timber

// Home window page: category rows, recent files, the file manager panel in a bottom sheet,
// and the favorites or search screen on top when the window has one open.
@OptIn(ExperimentalMaterialApi::class)
@Composable
@ExperimentalFoundationApi
fun WindowPage(
    modifier: Modifier = Modifier,
    viewModel: SearchViewModel,
    favoritesViewModel: FavoritesViewModel,
    page: Int = 0,
    viewState: HomeUIState,
    initialValue: States,
    events: (HomeUIEvent) -> Unit,
) {
    Timber.d("WindowPage showFavorites:${viewState.showFavorites}")
    // Set once the layout is positioned; until then the sheet state snaps instead of animating.
    val widthFlag = remember { mutableStateOf(false) }
    // The sheet state is rebuilt whenever the window's stored initial value or widthFlag changes,
    // which drops any drag in progress. Before the first layout pass it snaps, so the sheet opens
    // in place without animating. page must be a valid index into viewState.windows, or every
    // windows[page] lookup here throws.
    val swipeableState =
        remember(viewState.windows[page].swipeableInitValue, widthFlag.value) {
            SwipeableState(
                initialValue = viewState.windows[page].swipeableInitValue,
                animationSpec = if (widthFlag.value) SwipeableDefaults.AnimationSpec else snap(),
            )
        }
    Timber.d("WindowPage launch 0 ${swipeableState.currentValue} ${viewState.windows[page].swipeableInitValue}")
    // One scroll state is shared by the bottom sheet and the storage list, so sheet dragging can
    // follow the list's scroll position.
    val state = rememberScrollState()
    // The cast throws ClassCastException if this page is hosted by any context other than
    // ActivityMain.
    val main = LocalContext.current as ActivityMain
    LaunchedEffect(swipeableState.currentValue) {
        Timber.d("WindowPage launch 1 ${swipeableState.currentValue} ${viewState.windows[page].swipeableInitValue}")
        // The new value is reported only when it differs from the stored one. When the event
        // updates swipeableInitValue, the state is rebuilt with that same value, so currentValue
        // stays equal and this effect does not fire again.
        if (swipeableState.currentValue != viewState.windows[page].swipeableInitValue) {
            events(HomeUIEvent.ChangeDefaultSwipeableWindowState(swipeableState.currentValue))
        }
    }
    // This runs on every positioning pass, but writing true over true does not trigger
    // recomposition. Only the first pass rebuilds the sheet state with animation.
    Column(modifier = modifier.onGloballyPositioned {
        widthFlag.value = true
    }) {
        FullHeightBottomSheet(
            modifier = Modifier.background(color = ArchiverFileManagerTheme.colors.background),
            sheetContent = {
                Spacer(Modifier.height(1.dp))
                Column() {
                    // Two rows of three category tiles with equal weights and 38dp gaps, shown
                    // only when showFavorites is set.
                    if (viewState.showFavorites) {
                        Spacer(Modifier.height(12.dp))
                        Row {
                            MainItem(
                                stringResource(id = R.string.text_archives),
                                R.drawable.ic_archives,
                                modifier = Modifier.weight(1f),
                            ) {
                                events(HomeUIEvent.CategoryEvent.ArchivesClicked)
                            }
                            Spacer(modifier = Modifier.width(38.dp))
                            MainItem(
                                stringResource(id = R.string.text_downloads),
                                R.drawable.ic_downloads,
                                modifier = Modifier.weight(1f),
                            ) {
                                events(HomeUIEvent.CategoryEvent.DownloadsClicked)
                            }
                            Spacer(modifier = Modifier.width(38.dp))
                            MainItem(
                                stringResource(id = R.string.text_docs),
                                R.drawable.ic_documents,
                                modifier = Modifier.weight(1f),
                            ) {
                                events(HomeUIEvent.CategoryEvent.DocumentsClicked)
                            }
                        }
                        Spacer(Modifier.height(8.dp))
                        Row {
                            MainItem(
                                stringResource(id = R.string.text_media),
                                R.drawable.ic_media,
                                modifier = Modifier.weight(1f)
                            ) {
                                events(HomeUIEvent.CategoryEvent.MediaClicked)
                            }
                            Spacer(modifier = Modifier.width(38.dp))
                            MainItem(
                                stringResource(id = R.string.text_apk_files),
                                R.drawable.ic_apks,
                                modifier = Modifier.weight(1f)
                            ) {
                                events(HomeUIEvent.CategoryEvent.ApksClicked)
                            }
                            Spacer(modifier = Modifier.width(38.dp))
                            MainItem(
                                stringResource(id = R.string.text_history),
                                R.drawable.ic_history,
                                modifier = Modifier.weight(1f)
                            ) {
                                events(HomeUIEvent.CategoryEvent.HistoryClicked)
                            }
                        }
                    }
                    if (viewState.showRecentFiles) {
                        Spacer(Modifier.height(1.dp))
                        RecentFilesPanel(
                            modifier = Modifier,
                            list = viewState.recentItems,
                            events,
                        )
                    }
                }
            },
            content = {
                val owner = LocalLifecycleOwner.current
                LaunchedEffect(viewState.archiveRedirect) {
                    viewState.archiveRedirect.createEffect(
                        owner.lifecycle,
                        main
                    ) {
                        // Only Event.Init starts archive creation. The redirect is cleared even
                        // when nothing is selected, so it is not handled twice.
                        if (it is Event.Init) {
                            viewState.selectedItems?.let { items ->
                                events(
                                    HomeUIEvent.CreateArchive(
                                        items = items,
                                        viewState.filterData
                                    )
                                )
                            }
                            events(HomeUIEvent.ClearArchiveRedirect)
                        }
                    }
                }
                viewState.selectedItems?.let {
                    // This is checked during composition, so it runs on every recomposition while
                    // exactly three items are selected, not just once when the third is added.
                    if (it.size == 3) {
                        SharedRate.tryShowByRatePlace("add_3_file", main)
                    }
                }
                Column(modifier = Modifier.fillMaxSize()) {
                    if (viewState.showFileManager) {
                        // A plain path-prefix check. For example, with sd_card_path "/storage/X",
                        // a directory of "/storage/X/Music" counts as on the SD card. A null
                        // sd_card_path always gives false.
                        val isSdCard =
                            viewState.sd_card_path != null && viewState.windows[page].directoryState.directoryPath.startsWith(
                                viewState.sd_card_path
                            )
                        PathPanel(
                            viewState.windows[page].directoryState.pathItems,
                            viewState.windows[page].directoryState.directoryPath,
                            isSdCard = isSdCard,
                            isAllDirectorySelected = viewState.windows[page].directoryState.isAllDirectorySelected,
                        ) { it: DrivePanelEvent ->
                            events(HomeUIEvent.PanelEvent(it))
                        }
                        StorageItemsView(
                            modifier = Modifier.fillMaxSize(),
                            viewState.windows[page].directoryState.storageItems,
                            viewState.filterData.viewAs,
                            onRefresh = {
                                events(HomeUIEvent.Refresh)

                            },
                            scrollState = state,
                            onItemClick = {
                                storageItemEventWithMain(events, page, main, it)
                            },
                            onItemMoreClicked = {
                                storageItemEventA(events, page, it)
                            },
                            onItemIconClicked = {
                                storageItemEventB(events, page, it)
                            },
                        )
                    }
                }
            },
            state = swipeableState,
            scrollState = state,
        )
    }
    // These are drawn after the Column, so they cover the page. Favorites takes priority, and
    // search appears only when the window has no favorites state.
    viewState.windows[page].favoritesState?.let {
        FavoritesCategoryScreen(
            state = it,
            viewModel = favoritesViewModel,
            home = { events(HomeUIEvent.CloseFavorites) },
        )
    } ?: kotlin.run {
        viewState.windows[page].searchState?.let {
            SearchScreen(
                viewModel = viewModel,
                false
            )
        }
    }
}
