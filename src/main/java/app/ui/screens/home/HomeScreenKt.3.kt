package app.ui.screens.home

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.annotation.AnimRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.rememberSwipeableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import app.R
import app.ui.activity.ActivityMain
import app.ui.components.CommonTopBar
import app.ui.screens.favorites.FavoritesViewModel
import app.ui.screens.favorites.FavoritesViewModelOne
import app.ui.screens.favorites.FavoritesViewModelTwo
import app.ui.screens.home.dialog.AddItemDialog
import app.ui.screens.home.dialog.ExtractingDialogState
import app.ui.screens.home.dialog.FilterDialog
import app.ui.screens.home.dialog.RemoveFileDialog
import app.ui.screens.home.dialog.SelectDriveDialog
import app.ui.screens.home.dialog.WrongSelectionDialog
import app.ui.screens.home.panel.SelectedFilesPanel
import app.ui.screens.search.SearchUIEvent
import app.ui.screens.search.SearchViewModel
import app.ui.screens.search.SearchViewModelFirst
import app.ui.screens.search.SearchViewModelSecond
import app.ui.theme.ArchiverFileManagerTheme

/**
 * Shows the home screen. It writes both bottomPadding and showPermissionGuide, so the caller must
 * hold those states across recompositions. state.windows must have an entry at currentWindowIndex,
 * and at indices 0 and 1 when two-window mode is on.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
private fun HomeScreenContent(
    state: HomeUIState,
    onEvent: (HomeUIEvent) -> Unit,
    bottomPadding: MutableState<Dp>,
    activity: ActivityMain,
    showPermissionGuide: MutableState<Boolean>,
    paddingValues: PaddingValues
) {

    Column(
        modifier = Modifier
            .background(ArchiverFileManagerTheme.colors.background)
            .padding(bottom = bottomPadding.value),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Both actions clear the flag, so the guide hides once the user acts. It comes back only
        // if something sets the flag to true again.
        if (showPermissionGuide.value)
            // The "package:" URI opens this app's own details page in system settings.
            PermissionRequestGuidForAndroidQAndLow(
                onSettings = {
                    activity.startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.packageName)
                        )
                    )
                    showPermissionGuide.value = false
                },
                onRefresh = {
                    showPermissionGuide.value = false
                }
            )

        /********* Top bar **********/
        if (state.twoWindowsMode) {

            // Keeps the pager position across recompositions of the two-window branch.
            val pagerState = rememberPagerState()

            // Keyed on pagerState, so the sync starts once and restarts only if a new pager state
            // is created.
            LaunchedEffect(pagerState) {
                pagerSyncEffect(pagerState, onEvent)
            }

            // Index 0 maps to the first view model and any other index to the second. Inside one
            // ViewModelStoreOwner, hiltViewModel gives one instance per class, so query edits from
            // this bar reach the same view model the matching page renders.
            val searchViewModelState = when (state.currentWindowIndex) {
                0 -> hiltViewModel<SearchViewModelFirst>()
                else -> hiltViewModel<SearchViewModelSecond>()
            }
            val searchUIState = searchViewModelState.searchUIState.collectAsState()

            when {
                // Favorites is checked before search, so if both states are set, no top bar is
                // drawn.
                state.windows[state.currentWindowIndex].favoritesState != null -> {
                    // The favorites screen shows no top bar here
                }
                state.windows[state.currentWindowIndex].searchState != null -> {
                    SearchTopBar(
                        modifier = Modifier.background(
                            ArchiverFileManagerTheme.colors.background
                        ),
                        query = searchUIState.value.query,
                        onQueryChange = { query ->
                            searchViewModelState.handleSearchEvent(
                                SearchUIEvent.QueryChanged(query)
                            )
                        },
                        onBack = {
                            onEvent(HomeUIEvent.SearchBarBack)
                        },
                        onSettings = {
                            onEvent(HomeUIEvent.SettingsClicked)
                        }
                    )
                }
                else -> {
                    CommonTopBar(
                        title = stringResource(id = R.string.text_archive_files),
                        modifier = Modifier.background(
                            ArchiverFileManagerTheme.colors.background
                        ),
                        onSearch = {
                            onEvent(HomeUIEvent.SearchClicked)
                        },
                        onSettings = {
                            onEvent(HomeUIEvent.SettingsClicked)
                        }
                    )
                }
            }

            Box(contentAlignment = Alignment.TopStart) {
                // Exactly two pages, indexed 0 and 1. Each page reads state.windows[page], so
                // windows needs at least two entries.
                HorizontalPager(
                    count = 2,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            ArchiverFileManagerTheme.colors.background
                        ),
                    state = pagerState,
                ) { page ->

                    val searchViewModel = when (page) {
                        // Page 0 uses the First/One view models and page 1 the Second/Two ones.
                        // This matches the choice made for the top bar above.
                        0 -> hiltViewModel<SearchViewModelFirst>()
                        else -> hiltViewModel<SearchViewModelSecond>()
                    }
                    val favoritesViewModel = when (page) {
                        0 -> hiltViewModel<FavoritesViewModelOne>()
                        else -> hiltViewModel<FavoritesViewModelTwo>()
                    }

                    WindowPage(
                        modifier = Modifier,
                        searchViewModel,
                        favoritesViewModel,
                        page,
                        state,
                        state.windows[page].swipeableInitValue,
                        onEvent = onEvent
                    )
                }

                // Drawn after the pager inside the Box, so it sits on top of the page content at
                // the bottom edge.
                PagerIndicator(
                    pagerState = pagerState,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(7.dp)
                )
            }
        } else {

            // Single-window mode always uses the first search view model. Window 0 therefore keeps
            // the same search state in both modes.
            val searchViewModel = hiltViewModel<SearchViewModelFirst>()
            val searchUIState = searchViewModel.searchUIState.collectAsState()

            when {
                state.windows[state.currentWindowIndex].favoritesState != null -> {
                    // The favorites screen shows no top bar here
                }
                state.windows[state.currentWindowIndex].searchState != null -> {
                    SearchTopBar(
                        modifier = Modifier.background(
                            ArchiverFileManagerTheme.colors.background
                        ),
                        query = searchUIState.value.query,
                        onQueryChange = { query ->
                            searchViewModel.handleSearchEvent(
                                SearchUIEvent.QueryChanged(query)
                            )
                        },
                        onBack = {
                            onEvent(HomeUIEvent.SearchBarBack)
                        },
                        onSettings = {
                            onEvent(HomeUIEvent.SettingsClicked)
                        }
                    )
                }
                else -> {
                    // This title differs from the one used in two-window mode.
                    CommonTopBar(
                        title = stringResource(id = R.string.app_name_no_translatable),
                        modifier = Modifier.background(
                            ArchiverFileManagerTheme.colors.background
                        ),
                        onSearch = {
                            onEvent(HomeUIEvent.SearchClicked)
                        },
                        onSettings = {
                            onEvent(HomeUIEvent.SettingsClicked)
                        }
                    )
                }
            }

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ArchiverFileManagerTheme.colors.background),
                contentAlignment = Alignment.TopStart
            ) {
                // Single-window mode always shows window 0, while the top bar above is chosen by
                // currentWindowIndex.
                WindowPage(
                    modifier = Modifier,
                    hiltViewModel<SearchViewModelFirst>(),
                    hiltViewModel<FavoritesViewModelOne>(),
                    0,
                    state,
                    state.windows[0].swipeableInitValue,
                    onEvent = onEvent
                )
            }
        }

        // Keeps room for the selected files panel
        if (state.selectedItems?.isNotEmpty() == true) {
            // A null selection counts as empty, so no spacer is added for it.
            Spacer(
                Modifier.height(
                    bottomPadding.value
                )
            )
        }
        // The add button is hidden while the current window shows search.
        if (state.windows[state.currentWindowIndex].searchState == null) {
            AddItemDialog(
                modifier = Modifier.padding(bottom = bottomPadding.value),
                onAdd = {
                    onEvent(HomeUIEvent.CreateFolder)
                }
            )
        }

        // The panel reports its measured height, which then drives the column padding, the spacer
        // and the add button padding above.
        SelectedFilesPanel(
            filesList = state.selectedItems,
            modifier = Modifier,
            onHeightChanged = {
                bottomPadding.value = it
            },
            onEvent = { event ->
                onEvent(HomeUIEvent.EditFileMenu(event))
            }
        )

        /********** Dialogs **********/
        when (state.dialog) {
            // The extracting dialog reports its close through the filter event type, so it is
            // wrapped in FilterEvent like the filter dialog.
            HomeUIDialog.ExtractingDialog -> {
                ExtractingDialog(
                    state = state.extractingDialogState,
                    onEvent = { event ->
                        onEvent(HomeUIEvent.FilterEvent(event))
                    }
                )
            }
            HomeUIDialog.FilterDialog -> {
                // An SD card counts as present exactly when a path for it is known.
                FilterDialog(
                    filterData = state.filterData,
                    hasSdCard = state.sd_card_path != null,
                    onEvent = {
                        onEvent(HomeUIEvent.FilterEvent(it))
                    }
                )
            }
	    HomeUIDialog.RemoveFileDialog -> {
                RemoveFileDialog(
                    onCancel = {
                        onEvent(HomeUIEvent.RemoveFileDialog.Cancel)
                    },
                    onOk = {
                        onEvent(HomeUIEvent.RemoveFileDialog.Remove)
                    }
                )
            }
            HomeUIDialog.WrongSelectionDialog -> {
                WrongSelectionDialog(
                    onClose = {
                        onEvent(HomeUIEvent.CloseWrongSelectionDialogEvent)
                    }
                )
            }

            HomeUIDialog.SelectDriveDialog -> {
                SelectDriveDialog(
                    onDevice = {
                        onEvent(HomeUIEvent.SelectDriveDialogEvent.Device)
                    },
                    onSDCard = {
                        onEvent(HomeUIEvent.SelectDriveDialogEvent.SDCard)
                    },
                    onCancel = {
                        onEvent(HomeUIEvent.SelectDriveDialogEvent.Cancel)
                    }
                )
            }
            // With no dialog requested, nothing is drawn.
            null -> {

            }
        }
    }
}

/**
 * Shows one window, choosing between favorites, search and the file list, with a cross-fade
 * whenever the combined target state changes.
 */
@OptIn(ExperimentalAnimationApi::class, ExperimentalPagerApi::class)
@Composable
fun WindowPage(
    modifier: Modifier = Modifier,
    searchViewModel: SearchViewModel,
    favoritesViewModel: FavoritesViewModel,
    windowIndex: Int,
    mainState: HomeUIState,
    currentWindowValue: States,
    onEvent: (HomeUIEvent) -> Unit
) {
    val searchUiState = searchViewModel.searchUIState.collectAsState()
    val favoritesUiState = favoritesViewModel.favoritesUiState.collectAsState()
    // windowIndex must be a valid index into mainState.windows.
    val pageState = mainState.windows[windowIndex]

    // The fade-in waits 90 ms, the length of the fade-out, so the old content is gone before the
    // new one appears. The whole switch takes 310 ms (90 + 220).
    AnimatedContent(
        modifier = modifier,
        targetState = TargetWindowState(
            favoritesUiState = favoritesUiState.value,
            searchUIState = searchUiState.value,
            pageState = pageState,
            currentWindowIndex = windowIndex,
            isTwoWindowsEnabled = mainState.twoWindowsMode,
            state = mainState
        ),
        transitionSpec = {
            fadeIn(
                animationSpec = tween(durationMillis = 220, delayMillis = 90)
            ) with fadeOut(animationSpec = tween(durationMillis = 90))
        }
    ) { targetState ->
        when {

            // Favorites wins over search when both states are non-null. The list shows only when
            // both are null.
            targetState.favoritesUiState != null -> {
                FavoritesScreen(
                    modifier = Modifier,
                    currentWindowIndex = windowIndex,
                    viewModel = favoritesViewModel,
                    uiState = targetState.favoritesUiState,
                    onUpClick = {
                        onEvent(HomeUIEvent.SelectFavoritePath(it))
                    }
                )
            }
            targetState.searchUIState != null -> {
                SearchScreen(
                    modifier = Modifier,
                    viewModel = searchViewModel,
                    uiState = targetState.searchUIState,
                    onItemClick = {
                        onEvent(HomeUIEvent.OpenRootItem(it, windowId = windowIndex))
                    }
                )
            }
            else -> {
                // rememberSwipeableState uses currentWindowValue only on first composition, so
                // later changes to it do not move an existing state. A null list shows as empty.
                // Events carry this window's index.
                PositionedList(
                    Modifier,
                    items = targetState.pageState.list ?: emptyList(),
                    swipeableState = rememberSwipeableState(
                        initialValue = currentWindowValue,
                    ),
                    swipeFraction = 2f / 3f,
                    sizeRanges = listOf(30f),
                    isTwoWindowsEnabled = targetState.isTwoWindowsEnabled,
                    currentRelativePath = targetState.pageState.currentPath,
                    selectedItems = mainState.selectedItems ?: emptyList(),
                    onEvent = { event, list ->
                        onEvent(
                            HomeUIEvent.LazyFilesColumnEvent(
                                event,
                                list,
                                targetState.currentWindowIndex
                            )
                        )
                    }
                )
            }
        }
    }
}

@Composable
@Preview(device = Devices.PIXEL_4, showSystemUi = true, showBackground = true)
fun ExtractingDialogPreview1() {
    ExtractingDialog(
        state = ExtractingDialogState(
            progress = 90f,
            message = "search",
            fileName = "1764562.jpg",
            fullPath = "/storage/emulated/0/"
        ),
        onEvent = {

        }
    )
}

@Composable
@Preview(device = Devices.PIXEL_4, showSystemUi = true, showBackground = true)
fun ExtractingDialogPreview2() {
    ExtractingDialog(
        state = ExtractingDialogState(
            progress = 30f,
            message = "Extracting..",
            fileName = next_page,
            fullPath = "/storage/emulated/0/"
        ),
        onEvent = {

        }
    )
}

/**
 * A null state draws nothing. Back press dismisses the dialog, a tap outside does not.
 */
@Composable
fun ExtractingDialog(
    state: ExtractingDialogState?,
    onEvent: (FilterDialogEvent) -> Unit
) {
    if (state == null)
        return

    Dialog(
        onDismissRequest = {
            onEvent(FilterDialogEvent.Close)
        },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = true,
            decorFitsSystemWindows = true
        )
    ) {
        Box(
            Modifier.background(
                color = ArchiverFileManagerTheme.colors.background,
                shape = RoundedCornerShape(ArchiverFileManagerTheme.shapes.dialog)
            )
        ) {
            Column(
                Modifier
                    .padding(all = ArchiverFileManagerTheme.shapes.defaultSpace)
                    .defaultMinSize(minWidth = 200.dp, minHeight = 150.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(ArchiverFileManagerTheme.shapes.defaultSpace))
                // Progress is kept on a 0–100 scale and the indicator takes 0–1. For example, 90f
                // becomes 0.9.
                CircularProgressIndicator(
                    progress = state.progress / 100,
                    color = ArchiverFileManagerTheme.colors.textPrimary,
                    modifier = Modifier.size(40.dp)
                )

                // The name and path each pass through ellipsizeEnd and ellipsizeStart with a limit
                // of 30 before being joined to the message. The text is capped at 8 lines.
                Text(
                    text = state.message / ((state.fileName ellipsizeEnd 30) +
                            (state.fullPath ellipsizeStart 30)),
                    maxLines = 8,
                    style = ArchiverFileManagerTheme.typo.h1,
                    color = ArchiverFileManagerTheme.colors.textPrimary
                )
            }
        }
    }

}

/**
 * Bottom-bar actions. Each object sets a unique route plus icon, title and animation resource ids.
 * In every item shown, the active and inactive icons are the same drawable.
 */
sealed class NavigationItem(
    val route: String,
    @DrawableRes val activeIcon: Int,
    @DrawableRes val inActiveIcon: Int,
    @StringRes val title: Int,
    @AnimRes val animResource: Int
) {

    /**
     * Open so the objects below can extend it. It only passes its arguments up to NavigationItem.
     */
    open class BasicItem(
        route: String,
        @DrawableRes activeIcon: Int,
        @DrawableRes inActiveIcon: Int,
        @StringRes title: Int,
        @AnimRes animResource: Int
    ) : NavigationItem(route, activeIcon, inActiveIcon, title, animResource)

    object Collapse : BasicItem(
        route = "collapse",
        activeIcon = R.drawable.ic_baseline_arrow_upward_24,
        inActiveIcon = R.drawable.ic_baseline_arrow_upward_24,
        title = R.string.label_collapse,
        animResource = app.R.drawable.anim_collapse
    )

    object ChooseFolder : BasicItem(
        route = "select_folder",
        activeIcon = R.drawable.ic_folder,
        inActiveIcon = R.drawable.ic_folder,
        title = R.string.label_select_folder,
        animResource = app.R.drawable.anim_select
    )

    object Cancel : BasicItem(
        route = "cancel",
        activeIcon = R.drawable.ic_baseline_clear_24,
        inActiveIcon = R.drawable.ic_baseline_clear_24,
        title = R.string.lable_cancel,
        animResource = app.R.drawable.anim_cancel
    )

    /**
     * Uses the same icon as Collapse. The two differ only in route, title and animation.
     */
    object Upper : BasicItem(
        route = "upper",
        activeIcon = R.drawable.ic_baseline_arrow_upward_24,
        inActiveIcon = R.drawable.ic_baseline_arrow_upward_24,
        title = app.R.string.label_upper,
        animResource = app.R.drawable.anim_upper
    )

    object Filter : BasicItem(
        route = "filter",
        activeIcon = R.drawable.ic_filter,
        inActiveIcon = R.drawable.ic_filter,
        title = R.string.label_file_filter,
        animResource = app.R.drawable.anim_settings
    )

    object PasteIt : BasicItem(
        route = "paste",
        activeIcon = R.drawable.ic_done,
        inActiveIcon = R.drawable.ic_done,
        title = R.string.label_paste,
        animResource = app.R.drawable.anim_paste
    )
}
