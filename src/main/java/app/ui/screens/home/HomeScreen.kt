/*
 * Builds the home screen of a file manager in Compose, with one-way data flow: a HomeUIState comes
 * in and every user action goes back out as a HomeUIEvent. The stateful HomeScreen collects the
 * view model's state. The private HomeScreen runs the storage-permission request, the permission
 * snackbar, Back handling and the resume event, then hands off to HomeScreenContent.
 * HomeScreenContent draws the top bar for the current window, one WindowPage or a two-page pager,
 * the selected-files panel, the add button and whichever dialog state.dialog names. Each
 * WindowPage puts the category grid and recent files in the header of FullHeightBottomSheet and
 * the path panel and file list in its body. The sheet's nested-scroll link lets list scrolling
 * expand or collapse the header.
 */
package app.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.material.SnackbarHostState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.activity.ActivityMain
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import app.AppRate
import app.R
import app.ui.components.ImageVector
import app.ui.screens.search.PlaceholderTextField
import app.ui.theme.ArchiverFileManagerTheme
import androidx.compose.animation.core.snap
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.ui.components.storage.StorageItemsView
import app.ui.screens.favorites.FavoritesCategoryScreen
import app.ui.screens.favorites.FavoritesViewModel
import app.ui.screens.home.panel.PathPanel
import app.ui.screens.search.SearchScreen
import app.ui.screens.search.SearchViewModel
import shared.SharedRate
import timber.log.Timber
import androidx.compose.ui.draw.rotate
import app.ui.components.TextCaptionC1
import app.ui.components.storage.ListStorageItem
import app.ui.extension.isApk
import app.ui.extension.isArchiveFile
import app.ui.extension.tryOpenPathIntent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import app.ui.theme.green
import app.ui.theme.lightGreenOp32
import com.google.accompanist.pager.PagerState
import androidx.annotation.DrawableRes
import androidx.compose.material.Text
import app.ui.theme.captionMedium
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.ui.draw.clip
import app.ui.screens.home.dialog.ExtractingDialogState
import app.ui.theme.backgroundGreen
import app.ui.theme.bodyB2
import app.ui.theme.opacity32
import app.ui.theme.titleMedium
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.window.Dialog
import androidx.compose.foundation.Image
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.State
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.coerceAtLeast
import kotlin.math.abs
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarResult
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.core.net.toUri
import app.BuildConfig
import app.utils.storagePermissionsAvailable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import shared.perms.Perms
import androidx.annotation.AnimRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.DialogProperties
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import app.ui.components.CommonTopBar
import app.ui.screens.favorites.FavoritesViewModelOne
import app.ui.screens.favorites.FavoritesViewModelTwo
import app.ui.screens.home.dialog.AddItemDialog
import app.ui.screens.home.dialog.FilterDialog
import app.ui.screens.home.dialog.RemoveFileDialog
import app.ui.screens.home.dialog.SelectDriveDialog
import app.ui.screens.home.dialog.WrongSelectionDialog
import app.ui.screens.home.panel.SelectedFilesPanel
import app.ui.screens.search.SearchUIEvent
import app.ui.screens.search.SearchViewModelFirst
import app.ui.screens.search.SearchViewModelSecond

/**
 * A delay of 4,500 milliseconds, that is 4.5 seconds, visible to the whole module because it is
 * internal.
 */
internal const val APP_RATE_DELAY = 4_500L
/**
 * The selection size that offers the app-rate prompt. WindowPage compares with ==, so only a
 * selection of exactly three items counts, not four or more.
 */
private const val APP_RATE_ITEMS_SELECTED = 3

/**
 * Subscribes onEvent to the lifecycle of LocalLifecycleOwner for as long as this call stays in
 * composition. Lifecycle.addObserver replays the events up to the current state, so an owner that
 * is already resumed delivers ON_CREATE, ON_START and ON_RESUME at once. Callers therefore see
 * ON_RESUME on first composition as well as on every later return to the screen.
 */
@Composable
fun OnLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
    // The observer reads the callback through this updated state. A new lambda passed on
    // recomposition is used at once, without removing and re-adding the observer.
    val currentOnEvent by rememberUpdatedState(onEvent)
    val lifecycleOwner = LocalLifecycleOwner.current
    val currentLifecycleOwner by rememberUpdatedState(lifecycleOwner)

    // Keyed on the owner. If LocalLifecycleOwner changes, onDispose removes the observer from the
    // old lifecycle before a fresh one is added to the new lifecycle.
    DisposableEffect(currentLifecycleOwner) {
        val lifecycle = currentLifecycleOwner.lifecycle
        val observer = LifecycleEventObserver { owner, event ->
            currentOnEvent(owner, event)
        }
        lifecycle.addObserver(observer)
        // Removing the observer when this leaves composition stops callbacks into a screen that is
        // gone. It also lets the lifecycle drop its reference to the closure.
        onDispose { lifecycle.removeObserver(observer) }
    }
}

/**
 * Renders the stateless screen with a default HomeUIState and an event handler that ignores every
 * event.
 */
@Composable
private fun Preview() {
    val state = HomeUIState()
    HomeScreen(
        state,
        {}
    )
}

/**
 * The stateful entry point. It takes the Hilt view model and collects its homeUIState flow as
 * Compose state, so each emission recomposes the screen. Every UI event goes to handleHomeEvent.
 */
@Composable
fun HomeScreen(
    viewModel: HomeViewModel = hiltViewModel(),
) {
    val state by viewModel.homeUIState.collectAsState()
    // remember keyed on the view model keeps one function reference across recompositions, so the
    // composables below that take onEvent never receive a new lambda on each pass.
    HomeScreen(
        state = state,
        onEvent = remember(viewModel) { viewModel::handleHomeEvent },
    )
}

private fun readSheetHeight(state: MutableState<Float>): Float {
    return state.value
}

private fun writeSheetHeight(state: MutableState<Float>, value: Float) {
    state.value = value
}

// State accessors for the screen's flags and height, and the snackbar content that opens the
// all-files access settings.

private fun readFirstFlag(state: MutableState<Boolean>): Boolean = state.value

private fun writeFirstFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readSecondFlag(state: MutableState<Boolean>): Boolean = state.value

private fun writeSecondFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readThirdFlag(state: MutableState<Boolean>): Boolean = state.value

private fun writeThirdFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Returns the raw number of dp, and writeHeight wraps a float back into dp. For example, 56f
 * written gives 56.dp, which reads back as 56f.
 */
private fun readHeight(state: MutableState<Dp>): Float = state.value.value

private fun writeHeight(state: MutableState<Dp>, height: Float) {
    state.value = height.dp
}

/**
 * Fills the Scaffold's snackbar slot with CustomSnackBar. That snackbar draws whatever is queued
 * on `state`, which HomeScreen passes as its own remembered host, the same one its permission
 * effect posts to. Tapping the action runs onManageFilesAccessClick.
 */
@Composable
private fun showManageFilesSnackBar(
    state: SnackbarHostState,
    main: ActivityMain,
    state1: MutableState<Boolean>,
    hostState: SnackbarHostState
) {
    // Keyed on the activity only. state1 is a remembered MutableState that stays the same
    // instance, so the captured reference stays current and CustomSnackBar's own remember keeps
    // the same click lambda.
    val onClick: () -> Unit = remember(main) {
        { onManageFilesAccessClick(main, state1) }
    }
    CustomSnackBar(
        snackbarHostState = state,
        snackBarClick = onClick
    )
}

// Up to API 30 only the flag is raised; newer versions open the all-files access settings.
private fun onManageFilesAccessClick(main: ActivityMain, state: MutableState<Boolean>) {
    if (Build.VERSION.SDK_INT <= 30) {
        // The raised flag is HomeScreen's actionShown. HomeScreenContent reads it as
        // showPermissionGuide and shows PermissionRequestGuideForAndroidQAndLow while it is true.
        writeFirstFlag(state, true)
    } else {
        // The package: URI opens the settings screen on this app's own entry instead of on the
        // list of all apps.
        main.startActivity(
            Intent(
                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:${main.packageName}")
            )
        )
    }
}

// Search top bar: a row with a back icon, the search field, a clear icon and a settings icon.
@Composable
fun SearchTopBar(
    modifier: Modifier = Modifier,
    query: String,
    queryChanged: (String) -> Unit,
    back: () -> Unit,
    setting: () -> Unit
) {
    // One interaction source serves all three icons. With indication set to null, no press
    // feedback is drawn, so sharing it has no visible effect.
    val interactionSource = remember { MutableInteractionSource() }

    // The caller's modifier comes before fillMaxWidth and padding, so a background passed in, as
    // HomeScreenContent does, also covers the 16dp padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 1. Back Arrow Icon
        ImageVector(
            id = R.drawable.ic_back,
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null  // Removes the circular ripple
                ) {
                    back()
                },
            colorFilter = ArchiverFileManagerTheme.colors.imageColorTint?.let { ColorFilter.tint(it) },
        )

        Spacer(modifier = Modifier.width(32.dp))


        // weight(1f) gives the field all the width left after the three 24dp icons and the 32dp
        // and 12dp spacers, so it stretches with the screen. The placeholder is a fixed literal,
        // not a string resource.
        PlaceholderTextField(
            modifier = Modifier.weight(1f),
            value = query,
            onValueChange = { queryChanged(it) },
            placeholder = { Text(text = "Search") }
        )
        // The clear icon has no colorFilter, so it keeps its drawable's own colours. The back and
        // gear icons are tinted only when the theme's imageColorTint is non-null.
        ImageVector(
            id = R.drawable.ic_close,
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null  // Removes ripple
                ) {
                    queryChanged("")  // Clears the query when clicked
                },
        )

        Spacer(modifier = Modifier.width(12.dp))  // Adds space between "X" and gear


        // 3. Settings Gear Icon
        ImageVector(
            id = R.drawable.ic_gear,
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null  // Removes ripple
                ) {
                    setting()
                },
            colorFilter = ArchiverFileManagerTheme.colors.imageColorTint?.let { ColorFilter.tint(it) },
        )
    }
}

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
    // Rebuilt whenever the window's stored swipeableInitValue or widthFlag changes, and each
    // rebuild starts exactly at the stored anchor. Before the first layout, snap() makes the first
    // placement jump. Once widthFlag turns true, a new state with the default animation replaces
    // it. For example, a window stored as EXPANDED is built once with snap and again with
    // animation, both at EXPANDED.
    val swipeableState =
        remember(viewState.windows[page].swipeableInitValue, widthFlag.value) {
            SwipeableState(
                initialValue = viewState.windows[page].swipeableInitValue,
                animationSpec = if (widthFlag.value) SwipeableDefaults.AnimationSpec else snap(),
            )
        }
    Timber.d("WindowPage launch 0 ${swipeableState.currentValue} ${viewState.windows[page].swipeableInitValue}")
    // The same ScrollState goes to the file list and to FullHeightBottomSheet. The sheet reads its
    // value to tell whether the list is at its top before taking an upward fling.
    val state = rememberScrollState()
    // The screen must be hosted in ActivityMain; any other context makes this cast throw
    // ClassCastException.
    val main = LocalContext.current as ActivityMain
    // When the user settles the sheet on another anchor, the new value is reported so the view
    // model can store it as the window's swipeableInitValue. That changes the remember key above,
    // and the rebuilt state starts at the same anchor, so the position survives rebuilds and page
    // switches.
    LaunchedEffect(swipeableState.currentValue) {
        Timber.d("WindowPage launch 1 ${swipeableState.currentValue} ${viewState.windows[page].swipeableInitValue}")
        // Skips the event when the state already matches the stored value, as it does right after
        // every rebuild. This keeps a rebuild from echoing an event back to the view model.
        if (swipeableState.currentValue != viewState.windows[page].swipeableInitValue) {
            events(HomeUIEvent.ChangeDefaultSwipeableWindowState(swipeableState.currentValue))
        }
    }
    // onGloballyPositioned runs after every layout pass. Writing true again is a no-op for
    // mutableStateOf, so only the first pass triggers the rebuild of the swipe state.
    Column(modifier = modifier.onGloballyPositioned {
        widthFlag.value = true
    }) {
        // The header holds the category grid and recent files, and the body holds the path panel
        // and file list. The sheet slides the body over the header when it expands.
        FullHeightBottomSheet(
            modifier = Modifier.background(color = ArchiverFileManagerTheme.colors.background),
            header = {
                Spacer(Modifier.height(1.dp))
                Column() {
                    // Two rows of three equal-weight items with two 38dp gaps each. Each item is
                    // (width - 76dp) / 3 wide, so on a 360dp-wide header each is about 94.7dp.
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
                    // The recent-files block adds its 222dp list plus a header row to the header
                    // height. That total becomes the sheet's collapsed anchor.
                    if (viewState.showRecentFiles) {
                        Spacer(Modifier.height(1.dp))
                        RecentFilesPanel(
                            modifier = Modifier,
                            items = viewState.recentItems,
                            events,
                        )
                    }
                }
            },
            body = {
                val owner = LocalLifecycleOwner.current
                LaunchedEffect(viewState.archiveRedirect) {
                    // Keyed on archiveRedirect. Each change of that value cancels the previous run
                    // and calls showArchiveRedirectRate again with the current state, activity and
                    // events.
                    owner.showArchiveRedirectRate(viewState, main, events)
                }
                viewState.selectedItems?.let {
                    // Offered once each time the selection reaches three items.
                    if (it.size == APP_RATE_ITEMS_SELECTED) {
                        // The effect leaves composition as soon as the size moves off three. A
                        // selection that grows to four and drops back to three runs it again.
                        // Whether a prompt actually appears is decided by SharedRate.
                        LaunchedEffect(Unit) { SharedRate.tryShowByRatePlace(AppRate.add_3_file, main) }
                    }
                }
                Column(modifier = Modifier.fillMaxSize()) {
                    if (viewState.showFileManager) {
                        // True only when an SD card path is known and the window's directory path
                        // starts with it. For example, with an SD card path of /storage/card, a
                        // directory of /storage/card/Music is treated as on the SD card.
                        val isSdCard =
                            viewState.sd_card_path != null && viewState.windows[page].directoryState.directoryPath.startsWith(
                                viewState.sd_card_path
                            )
                        // Panel actions are wrapped in HomeUIEvent.PanelEvent, so the view model
                        // handles them in the same stream as every other event.
                        PathPanel(
                            viewState.windows[page].directoryState.pathItems,
                            viewState.windows[page].directoryState.directoryPath,
                            isSdCardSelected = isSdCard,
                            isAllDirectorySelected = viewState.windows[page].directoryState.isAllItemsSelected,
                        ) { it: DrivePanelEvent ->
                            events(HomeUIEvent.PanelEvent(it))
                        }
                        // Each item callback carries this page index, so in two-window mode the
                        // view model knows which window's directory the click belongs to.
                        StorageItemsView(
                            modifier = Modifier.fillMaxSize(),
                            viewState.windows[page].directoryState.storageItems,
                            viewState.filterData.viewAs,
                            swipeRefresh = {
                                events(HomeUIEvent.Refresh)

                            },
                            scrollState = state,
                            onItemClick = {
                                windowPageFileClick(events, page, main, it)
                            },
                            onItemLongClick = {
                                windowPageLongClick(events, page, it)
                            },
                            onItemSelected = {
                                windowPageSelectionChanged(events, page, it)
                            },
                        )
                    }
                }
            },
            swipeableState = swipeableState,
            scrollState = state,
        )
    }
    // FavoritesCategoryScreen returns Unit, which is non-null, so the run block executes only when
    // favoritesState is null. Favorites therefore win over search when both are set.
    viewState.windows[page].favoritesState?.let {
        FavoritesCategoryScreen(
            favorites = it,
            viewModel = favoritesViewModel,
            back = { events(HomeUIEvent.CloseFavorites) },
        )
    } ?: kotlin.run {
        viewState.windows[page].searchState?.let {
            // Composed after the sheet column, so in the parent Box it is drawn over the home
            // content of this window.
            SearchScreen(
                viewModel = viewModel,
                false
            )
            // System Back closes the search as its back arrow does.
            BackHandler { events(HomeUIEvent.SearchBarBack) }
        }
    }
}

/**
 * Chooses a click action in a fixed order: APK first, then directory, then archive, then any other
 * file. A directory is navigated into even if its format would also count as an archive. Any other
 * file goes to the activity's tryOpenPathIntent rather than to the view model.
 */
private fun windowPageFileClick(events: (HomeUIEvent) -> Unit, it: Int, activityMain: ActivityMain, f: StorageItemData) {
    if(f.format.isApk()) {
        // APK files are ignored on click
        return
    }
    when {
        f.isDirectory -> events(
            HomeUIEvent.StorageItemClicked(
                item = f, page = it
            )
        )
        f.format.isArchiveFile() -> events(
            HomeUIEvent.ZipItemClicked(
                item = f, page = it
            )
        )
        else -> activityMain.tryOpenPathIntent(f.path, false)
    }
}

/**
 * Forwards a long press together with the page index, so the view model acts on the right window.
 */
private fun windowPageLongClick(events: (HomeUIEvent) -> Unit, it: Int, f: StorageItemData) {
    events(
        HomeUIEvent.StorageItemLongClicked(
            item = f, page = it
        )
    )
}

/**
 * Forwards a selection toggle together with the page index.
 */
private fun windowPageSelectionChanged(events: (HomeUIEvent) -> Unit, it: Int, f: StorageItemData) {
    events(
        HomeUIEvent.StorageItemSelectionChanged(
            item = f, page = it
        )
    )
}

/**
 * Draws a clickable "recent" header row and then a fixed-height list of at most three recent
 * items. The modifier parameter applies only to the list column, not to the header row.
 */
@Composable
fun RecentFilesPanel(
    modifier: Modifier = Modifier,
    items: List<StorageItemData>?,
    events: (HomeUIEvent) -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    // The whole header row is one click target that sends PanelClicked. The remembered lambda
    // keeps the same handler while events stays the same.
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
        Spacer(modifier = Modifier.weight(1f))
        // The expand icon is rotated 270 degrees to point sideways, as an arrow toward a fuller
        // list.
        ImageVector(
            R.drawable.ic_expand,
            24.dp,
            Modifier.rotate(270f)
        )
    }
    // Fixed at 222dp, so the header height and the sheet's collapsed anchor stay the same whether
    // there are zero, one or three items. A null list leaves the space empty.
    Column(
        modifier = modifier
            .background(ArchiverFileManagerTheme.colors.background)
            .height(222.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val context = LocalContext.current as ActivityMain
        // take(3) shows only the first three entries. The remember calls inside the loop are
        // positional, and each is keyed on its item, so a different item at a slot gets a new
        // lambda.
        items?.take(3)?.forEach { data ->
            ListStorageItem(
                item = data,
                isSelectable = true,
                onClick = remember(data, events, context) {
                    {
                        // An APK tap does nothing. An archive opens through the view model, and
                        // any other file is handed to the activity to open.
                        if (!data.format.isApk()) {
                            if (data.format.isArchiveFile()) {
                                // Always sends page 0, whichever window is current, because the
                                // recent-files panel is not tied to a window.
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

/**
 * Draws one 14dp dot per pager page with a 20dp gap between dots and none before the first. Two
 * pages take 14 + 20 + 14 = 48dp. The dot of the current page is green and the others are
 * lightGreenOp32.
 */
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
 * A row of four 32dp icons spread with SpaceAround, one each for archive, unarchive, remove and
 * share. Each icon only invokes its callback.
 */
@Composable
fun FileEditPanel(
    modifier: Modifier,
    archive: () -> Unit,
    unarchive: () -> Unit,
    remove: () -> Unit,
    share: () -> Unit
) {
    // Shared by all four icons. Since no indication is drawn, the sharing has no visible effect.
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
            id = R.drawable.ic_zip_file,
            modifier = Modifier
                .size(32.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { archive() }
                )
        )
        ImageVector(
            id = R.drawable.ic_unzip_file,
            modifier = Modifier
                .size(32.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { unarchive() }
                )
        )
        ImageVector(
            id = R.drawable.ic_remove_file,
            modifier = Modifier
                .size(32.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { remove() }
                )
        )
        ImageVector(
            id = R.drawable.ic_share_file,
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
 * Picks the largest binary unit the size reaches, using 1 shl 30 = 1073741824, 1 shl 20 = 1048576
 * and 1 shl 10 = 1024. For example, 5242880.0 gives "5.0 MB". Formatting uses the default locale,
 * so the decimal separator can be a comma.
 */
fun bytesToHumanReadableSize(bytes: Double) =
    when {
        bytes >= 1 shl 30 -> "%.1f GB".format(bytes / (1 shl 30))
        bytes >= 1 shl 20 -> "%.1f MB".format(bytes / (1 shl 20))
        // Kilobytes get no decimals, and the half rounds up, so 1536.0 bytes, 1.5 kB, prints "2
        // kB". Sizes under 1024 print the Double as it is, for example "512.0 bytes".
        bytes >= 1 shl 10 -> "%.0f kB".format(bytes / (1 shl 10))
        else              -> "$bytes bytes"
    }

// A main menu item of the home screen: an icon above a caption inside a clickable column.
@Composable
private fun MainItem(caption: String, @DrawableRes imageId: Int, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // A 92dp-tall cell with the icon centred above its caption. Because padding comes before
    // clickable in the chain, the outer 8dp ring does not respond to taps.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = modifier
            .height(92.dp)
            .padding(8.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ImageVector(imageId, Modifier.align(Alignment.CenterHorizontally))
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = caption, modifier = Modifier.align(Alignment.CenterHorizontally),
            color = ArchiverFileManagerTheme.colors.textPrimary, style = captionMedium
        )
    }
}

// A dimmed backdrop with a centred card showing the extraction title, the current file name,
// a progress bar, and the item counter with the percentage.
@Composable
fun ExtractingDialog(
    state: ExtractingDialogState?,
    events: (FilterDialogEvent) -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Back while the dialog is shown sends FilterDialogEvent.Close. HomeScreenContent wraps it in
    // HomeUIEvent.FilterEvent, so the view model decides whether the extraction dialog closes.
    BackHandler(onBack = remember(events) { { events(FilterDialogEvent.Close) } })

    // The dimmed backdrop fills the screen and takes every tap with an empty handler, so items
    // underneath cannot be touched while extraction runs.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(opacity32)
        .clickable(interactionSource, null) { }) {
        // The card sets no width, so it wraps its content. Its height is fixed at 171dp, with 6dp
        // outer and 24dp inner horizontal padding and 16dp at the top.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 6.dp)
                .height(171.dp)
                .background(
                    ArchiverFileManagerTheme.colors.background,
                    RoundedCornerShape(25.dp)
                )
                .padding(horizontal = 24.dp)
                .padding(top = 16.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(34.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.text_extract),
                    style = titleMedium,
                    color = ArchiverFileManagerTheme.colors.textPrimary
                )
            }
            Text(
                text = state?.fileName ?: "",
                style = bodyB2,
                color = ArchiverFileManagerTheme.colors.textSecondary
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Progress is expected as a whole percentage, and a null state counts as 0. The 1ms
            // tween makes the change effectively immediate.
            val percentage by animateIntAsState(
                targetValue = state?.progress ?: 0,
                animationSpec = tween(durationMillis = 1)
            )
            // Converts the percentage to the 0..1 fraction the indicator takes. For example, 90
            // becomes 0.9.
            LinearProgressIndicator(
                progress = percentage / 100f,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp)
                    .clip(RoundedCornerShape(2.dp)),
                color = green,
                backgroundColor = backgroundGreen
            )
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Shows "current / total" and falls back to 0 for each missing value, so a null
                // state reads "0 / 0" and "0%".
                Text(
                    text = "${state?.current ?: 0} / ${state?.total ?: 0}",
                    style = bodyB2,
                    color = ArchiverFileManagerTheme.colors.textSecondary
                )
                Text(
                    text = "$percentage%",
                    style = bodyB2,
                    color = ArchiverFileManagerTheme.colors.textSecondary
                )
            }
        }
    }
}

@Composable
fun CustomSnackBar(
    snackbarHostState: SnackbarHostState,
    snackBarClick: () -> Unit
) {
    // Draws whichever snackbar is current on the given host. A missing action label becomes an
    // empty text.
    SnackbarHost(hostState = snackbarHostState) { data ->
        Snackbar(
            modifier = Modifier,
            action = {
                val actionLabel = data.actionLabel ?: ""
                val onClick = remember(snackBarClick) { { snackBarClick() } }
                Text(
                    text = actionLabel,
                    modifier = Modifier.clickable(onClick = onClick),
                    color = colorResource(R.color.custom_snakbar_action)
                )
            },
            content = {
                Text(text = data.message)
            }
        )
    }
}

@Composable
fun PermissionRequestGuideForAndroidQAndLow(
    modifier: Modifier = Modifier,
    openSettings: () -> Unit,
    closeDialog: () -> Unit
) {
    // Tapping outside or pressing Back calls closeDialog. Any modifier passed here is applied to
    // the Surface and, through the content, again to several of its children.
    Dialog(onDismissRequest = closeDialog) {
        // Draw a rectangle shape with rounded corners inside the dialog
        Surface(
            modifier = modifier.padding(16.dp),
            shape = RoundedCornerShape(16.dp),
            color = colorResource(R.color.white)
        ) {
            PermissionRequestGuideForAndroidQAndLowContent(
                modifier = modifier,
                openSettings = openSettings,
                closeDialog = closeDialog
            )
        }
    }
}

/**
 * A variant whose callbacks do nothing, so dismissing it has no effect and the button opens
 * nothing.
 */
@Composable
fun PermissionRequestGuideAndroidQ() = PermissionRequestGuideForAndroidQAndLow(openSettings = {}) {}

@Composable
private fun PermissionRequestGuideForAndroidQAndLowContent(
    modifier: Modifier = Modifier,
    openSettings: () -> Unit,
    closeDialog: () -> Unit
) {
    Column(
        modifier = modifier
            .padding(16.dp)
            .fillMaxWidth()
    ) {
        Row(
            modifier = modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.in_window_that_opens),
                color = colorResource(id = R.color.black),
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = modifier.weight(1f))
            Image(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
                modifier = modifier.clickable {
                    closeDialog()
                }
            )
        }
        Text(
            text = stringResource(R.string.tap_permissions),
            modifier = modifier.padding(top = 20.dp),
            color = colorResource(id = R.color.black)
        )
        Text(
            text = stringResource(R.string.turn_on_storage),
            color = colorResource(id = R.color.black)
        )
        // HomeScreenContent passes an openSettings that opens this app's details settings and then
        // clears the guide flag.
        Button(
            onClick = { openSettings() },
            modifier = Modifier
                .padding(10.dp)
                .fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(colorResource(id = R.color.black)),
            shape = RoundedCornerShape(16.dp),
        ) {
            Text(
                text = stringResource(id = R.string.app_name),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
            )
        }
    }
}

private fun homeScreenState(state: State<HomeUIState>): HomeUIState = state.value

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FullHeightBottomSheet(
    modifier: Modifier = Modifier,
    header: @Composable () -> Unit,
    body: @Composable () -> Unit,
    swipeableState: SwipeableState<States> = rememberSwipeableState(States.COLLAPSED),
    scrollState: ScrollState = rememberScrollState(),
) {
    // Starts at 1 pixel rather than 0, so the EXPANDED anchor at 0 and the COLLAPSED anchor at
    // this height stay distinct keys in the anchor map before the header is measured.
    val headerHeight = remember { mutableStateOf(1f) }
    // Need this hack 'cause BoxWithConstraints does not immediately arrange it's children
    val boxWithConstraintsPositioned = remember { mutableStateOf(false) }
    // Routes nested scrolls between the sheet and the list. Upward drags first move the sheet
    // toward EXPANDED, and whatever the list leaves over moves the sheet either way. Rebuilt only
    // when the swipe or scroll state changes.
    val nestedScrollConnection = remember(swipeableState, scrollState) {
        object : NestedScrollConnection {
            // Keeps only the vertical part of a scroll of at least half a pixel
            private fun Offset.onScroll(): Offset =
                if (abs(y) >= 0.5f) Offset(0f, y) else Offset.Zero

            private fun Float.toOffset() = Offset(0f, this).also {
                Timber.d("NestedScroll toOffset ${it}")
            }

            /**
             * Only upward touch drags are handled before the list. When the sheet is collapsed at
             * 420px, a drag of -100 moves it to 320 and consumes all of it, so the list does not
             * scroll. Once the sheet is at 0, performDrag consumes nothing and the list scrolls.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                Timber.d("NestedScroll onPreScroll $available $source")
                return when (source) {
                    NestedScrollSource.Drag -> {
                        if (available.y < 0f) swipeableState.performDrag(available.y)
                            .toOffset() else Offset.Zero
                    }
                    else -> Offset.Zero
                }
            }

            /**
             * Whatever the list did not use goes to the sheet. For example, a downward drag with
             * the list already at its top pulls the sheet toward COLLAPSED.
             */
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                Timber.d("NestedScroll onPostScroll $consumed $source")
                return swipeableState.performDrag(available.y).toOffset()
            }

            /**
             * Takes an upward fling only when the list is at its top. If the sheet was collapsed,
             * the full velocity is consumed so the list does not fling too. From any other state
             * the velocity is passed on.
             */
            override suspend fun onPreFling(available: Velocity): Velocity {
                val currentValue = swipeableState.currentValue
                Timber.d("NestedScroll onPreFling $available $currentValue")
                return if (available.y < 0 && scrollState.value == 0) {
                    swipeableState.performFling(available.y)
                    if (currentValue == States.COLLAPSED) available else Velocity.Zero
                } else Velocity.Zero
            }

            /**
             * Any velocity left after the list flings settles the sheet on its nearest anchor, so
             * it never stays between the two.
             */
            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                Timber.d("NestedScroll onPostFling $consumed $available")
                swipeableState.performFling(velocity = available.y)
                return super.onPostFling(consumed, available)
            }
        }
    }

    Box(modifier) {
        val minBound = 0f
        // The collapsed anchor is the header's measured height in pixels. With a 420px header, the
        // anchors are 0 for EXPANDED and 420 for COLLAPSED.
        val maxBound = headerHeight.value
        Box(
            Modifier
                .nestedScroll(nestedScrollConnection)
                .swipeable(
                    state = swipeableState,
                    anchors = mapOf(
                        minBound to States.EXPANDED,
                        maxBound to States.COLLAPSED,
                    ),
                    orientation = Orientation.Vertical,
                )
                .fillMaxWidth()
                .onGloballyPositioned { boxWithConstraintsPositioned.value = true }
                .drawWithContent { // Probably we want to do the same for no visible content to consume touch events?
                    if (boxWithConstraintsPositioned.value) {
                        drawContent()
                    }
                }
        ) {
            BoxWithConstraints(
                Modifier
                    .onSizeChanged { headerHeight.value = it.height.toFloat() }
            ) {
                header()
            }
            // The body sits below the header at the sheet's current offset. Because it is composed
            // after the header in the same Box, it covers the header as the offset shrinks toward
            // 0.
            Box(
                Modifier
                    .padding(
                        top =
                        with(LocalDensity.current) {
                            // The swipe offset can go past the bounds while dragging, and the
                            // padding modifier rejects negative values. Clamping at 0 keeps an
                            // overscroll above the top from breaking layout.
                            swipeableState.offset.value.toDp()
                        }
                            .coerceAtLeast(0.dp)
                    )
            ) {
                body()
            }
        }
    }
}

@Composable
private fun HomeScreen(
    state: HomeUIState,
    onEvent: (event: HomeUIEvent) -> Unit
) {
    // Sets up the permission flow, Back handling and the resume event, then lays out the Scaffold.
    // The snackbar host, coroutine scope and flags are remembered here and shared with the helpers
    // below.
    val main = LocalContext.current as ActivityMain
    val snackBarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // Raised by onManageFilesAccessClick on API 30 and lower, and read by HomeScreenContent to
    // show the permission guide dialog.
    val actionShown = remember { mutableStateOf(false) }

    // rememberSaveable keeps both flags across configuration changes, so rotating the device does
    // not ask for permission again.
    var permissionRequested by rememberSaveable { mutableStateOf(false) }

    var permissionsDenied by rememberSaveable { mutableStateOf(false) }

    // True only when every window has a null or empty listing. An empty state.windows also gives
    // true.
    val noStorageItems = state.windows.all { window ->
        window.directoryState.storageItems.isNullOrEmpty()
    }

    // Re-check storage permissions whenever the storage listing changes
    LaunchedEffect(noStorageItems) {
        // A change of the key restarts the effect and cancels a pending delay. The check therefore
        // runs 500ms after the listing last flipped between empty and non-empty.
        delay(500)
        // Missing permissions count as denied only once a request has already been made, so the
        // first launch does not show the snackbar before the system prompt. Once permissions are
        // present, any snackbar is dismissed and the denied flag clears. For example, after the
        // user grants access in settings and returns, the resumed listing loads and the snackbar
        // goes away.
        if (!main.storagePermissionsAvailable()) {
            if (permissionRequested) {
                permissionsDenied = true
            }
        } else {
            snackBarHostState.currentSnackbarData?.dismiss()
            permissionsDenied = false
        }
    }

    // Runs the request only while permissionRequested is false. Setting it to true in the callback
    // restarts this effect, which then does nothing.
    LaunchedEffect(permissionRequested) {
        if (!permissionRequested) {
            Perms.withManageStorage(main) { granted ->
                permissionRequested = true
                permissionsDenied = !granted
                // The callback also registers the activity for automatic rate prompts, so that
                // registration waits until the permission request has answered.
                SharedRate.setActivityForAutoShow(main as AppCompatActivity)
            }
        }
    }

    if (permissionsDenied) {
        val message = stringResource(R.string.you_need_permissions_to_countinue)
        val actionLabel = stringResource(R.string.settings)
        // Runs once each time permissionsDenied turns true. The coroutine is started on the
        // screen's remembered scope, so it outlives this effect when the flag turns false. The
        // dismiss call in the listing check then ends the snackbar.
        LaunchedEffect(Unit) {
            scope.launch {
                // Dismissing any current snackbar first keeps a second one from queueing behind
                // it.
                snackBarHostState.currentSnackbarData?.dismiss()
                val snackBarResult = snackBarHostState.showSnackbar(
                    message = message,
                    actionLabel = actionLabel,
                    duration = SnackbarDuration.Indefinite
                )
                when (snackBarResult) {
                    SnackbarResult.Dismissed -> {}

                    SnackbarResult.ActionPerformed -> {
                        // The settings screen opens for BuildConfig.APPLICATION_ID rather than for
                        // the activity's packageName.
                        main.startActivity(
                            Intent().apply {
                                action = Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                                data = "package:${BuildConfig.APPLICATION_ID}".toUri()
                            }
                        )
                    }
                }
            }
        }
    }

    BackHandler {
        // While the current window has path items, Back goes up through the view model. At the
        // root it closes the activity. currentWindowIndex must be a valid index into windows.
        if (state.windows[state.currentWindowIndex].directoryState.pathItems.isNotEmpty())
            onEvent(HomeUIEvent.BackClicked)
        else
            main.finish()
    }

    // Height of the selected-files panel, starting at 0dp. SelectedFilesPanel reports its height
    // here, and the value pads the window column, the spacer and the add button.
    val footerHeight = remember { mutableStateOf(0.dp) }

    OnLifecycleEvent { _, event ->
        when (event) {
            // Fires on first composition too, through the lifecycle's replay, and again each time
            // the user returns, for example from the settings screen.
            Lifecycle.Event.ON_RESUME -> onEvent(HomeUIEvent.Launch)

            else -> {}
        }
    }

    // The snackbar slot's own host state is passed on as the last argument, while HomeScreen's
    // remembered host is what the snackbar shows.
    Scaffold(snackbarHost = {
        showManageFilesSnackBar(snackBarHostState, main, actionShown, it)
    }) { paddingValues ->
        HomeScreenContent(state, onEvent, footerHeight, main, actionShown, paddingValues)
    }
}

@OptIn(ExperimentalPagerApi::class, ExperimentalFoundationApi::class)
@Composable
private fun HomeScreenContent(
    state: HomeUIState,
    onEvent: (HomeUIEvent) -> Unit,
    bottomPadding: MutableState<Dp>,
    activity: ActivityMain,
    showPermissionGuide: MutableState<Boolean>,
    paddingValues: PaddingValues
) {

    // A Box, so the plus button, the selection bar and the dialogs lie over the windows.
    Box(modifier = Modifier.background(ArchiverFileManagerTheme.colors.background)) {
        // Bottom padding by the panel height keeps the last list rows from sitting under the
        // selected-files panel.
        Column(modifier = Modifier.padding(bottom = bottomPadding.value)) {

        if (showPermissionGuide.value)
            PermissionRequestGuideForAndroidQAndLow(
                openSettings = {
                    activity.startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.packageName)
                        )
                    )
                    showPermissionGuide.value = false
                },
                closeDialog = {
                    showPermissionGuide.value = false
                }
            )

        /********* Top bar **********/
        if (state.twoWindowsMode) {

            // Its LaunchedEffect is keyed on this object, so the window-change observer starts
            // once for each pager state.
            val pagerState = rememberPagerState()

            LaunchedEffect(pagerState) {
                // Hands pager page changes to onEvent through observeWindowChanges, so the view
                // model's currentWindowIndex can follow the visible page.
                pagerState.observeWindowChanges(onEvent)
            }

            // hiltViewModel returns the instance already stored for a class in the same
            // ViewModelStoreOwner. The top bar therefore edits the query of the same object that
            // the current window's page passes to its SearchScreen.
            val searchViewModelState = when (state.currentWindowIndex) {
                0 -> hiltViewModel<SearchViewModelFirst>()
                else -> hiltViewModel<SearchViewModelSecond>()
            }
            val searchUIState = searchViewModelState.searchUIState.collectAsState()

            // The current window's favorites state hides the top bar, an open search shows the
            // search bar, and otherwise the regular bar is shown.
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
                        queryChanged = { query ->
                            searchViewModelState.handleSearchEvent(
                                SearchUIEvent.QueryChanged(query)
                            )
                        },
                        back = {
                            onEvent(HomeUIEvent.SearchBarBack)
                        },
                        setting = {
                            onEvent(HomeUIEvent.SettingsClicked)
                        }
                    )
                }
                else -> {
                    // The two-window title is text_archive_files, while single-window mode uses
                    // app_name_no_translatable.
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
                // The page count is fixed at 2, so state.windows must hold at least two entries
                // while twoWindowsMode is on.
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
                        // Page 0 always uses the First search view model and the One favorites
                        // view model, and page 1 the second pair, so each window keeps its own
                        // search and favorites state.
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
                        events = onEvent
                    )
                }

                // Drawn after the pager in the same Box, so the dots sit over the bottom centre of
                // the pages.
                PagerIndicator(
                    pagerState = pagerState,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(7.dp)
                )
            }
        } else {

            // Single-window mode always uses window 0's search view model, the same instance that
            // its WindowPage receives below.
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
                        queryChanged = { query ->
                            searchViewModel.handleSearchEvent(
                                SearchUIEvent.QueryChanged(query)
                            )
                        },
                        back = {
                            onEvent(HomeUIEvent.SearchBarBack)
                        },
                        setting = {
                            onEvent(HomeUIEvent.SettingsClicked)
                        }
                    )
                }
                else -> {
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
                // Shows only window 0, whatever currentWindowIndex holds.
                WindowPage(
                    modifier = Modifier,
                    hiltViewModel<SearchViewModelFirst>(),
                    hiltViewModel<FavoritesViewModelOne>(),
                    0,
                    state,
                    state.windows[0].swipeableInitValue,
                    events = onEvent
                )
            }
        }
        }

        // Keeps room for the selected files panel
        if (state.selectedItems?.isNotEmpty() == true) {
            // Reserves the panel's height while something is selected.
            Spacer(
                Modifier.height(
                    bottomPadding.value
                )
            )
        }
        // Hidden while the current window shows search. The bottom padding lifts it above the
        // selected-files panel.
        if (state.windows[state.currentWindowIndex].searchState == null) {
            AddItemDialog(
                modifier = Modifier.padding(bottom = bottomPadding.value),
                newFolderClick = {
                    onEvent(HomeUIEvent.CreateFolder)
                }
            )
        }

        // Reports its height to bottomPadding on change, which re-pads the column, spacer and add
        // button. Its edit actions reach the view model as EditFileMenu events.
        SelectedFilesPanel(
            items = state.selectedItems,
            modifier = Modifier,
            bottomBarHeightChanged = {
                bottomPadding.value = it
            },
            events = { event ->
                onEvent(HomeUIEvent.EditFileMenu(event))
            }
        )

        /********** Dialogs **********/
        when (state.dialog) {
            // The extraction dialog's events travel as FilterEvent, the same wrapper the filter
            // dialog uses.
            HomeUIDialog.ExtractingDialog -> {
                ExtractingDialog(
                    state = state.extractingDialogState,
                    events = { event ->
                        onEvent(HomeUIEvent.FilterEvent(event))
                    }
                )
            }
            // The SD card choice is enabled only when an SD card path is known.
            HomeUIDialog.FilterDialog -> {
                FilterDialog(
                    state = state.filterData,
                    isSdCardEnabled = state.sd_card_path != null,
                    events = {
                        onEvent(HomeUIEvent.FilterEvent(it))
                    }
                )
            }
	    HomeUIDialog.RemoveFileDialog -> {
                // Cancel and confirm go to the view model as separate events, and the dialog stays
                // shown until state.dialog changes.
                RemoveFileDialog(
                    cancel = {
                        onEvent(HomeUIEvent.RemoveFileDialog.Cancel)
                    },
                    remove = {
                        onEvent(HomeUIEvent.RemoveFileDialog.Remove)
                    }
                )
            }
            HomeUIDialog.WrongSelectionDialog -> {
                WrongSelectionDialog(
                    cancel = {
                        onEvent(HomeUIEvent.CloseWrongSelectionDialogEvent)
                    }
                )
            }

            // Each choice sends its own SelectDriveDialogEvent, and the view model decides what
            // follows.
            HomeUIDialog.SelectDriveDialog -> {
                SelectDriveDialog(
                    externalDriveClick = {
                        onEvent(HomeUIEvent.SelectDriveDialogEvent.Device)
                    },
                    sdCardClick = {
                        onEvent(HomeUIEvent.SelectDriveDialogEvent.SDCard)
                    },
                    cancel = {
                        onEvent(HomeUIEvent.SelectDriveDialogEvent.Cancel)
                    }
                )
            }
            // With no dialog set, nothing is drawn over the content.
            null -> {

            }
        }
    }
}

/**
 * With progress 90 the bar is 0.9 full and the label reads 90%.
 */
@Composable
@Preview(device = Devices.PIXEL_4, showSystemUi = true, showBackground = true)
fun ExtractingDialogPreview1() {
    ExtractingDialog(
        state = ExtractingDialogState(
            progress = 90,
            fileName = "1764562.jpg"
        ),
        events = {

        }
    )
}

/**
 * With progress 30 the bar is 0.3 full and the label reads 30%.
 */
@Composable
@Preview(device = Devices.PIXEL_4, showSystemUi = true, showBackground = true)
fun ExtractingDialogPreview2() {
    ExtractingDialog(
        state = ExtractingDialogState(
            progress = 30,
            fileName = "next_page"
        ),
        events = {

        }
    )
}

/**
 * Describes an action item with a route string, an active and an inactive icon, a title and an
 * animation resource. Six singleton objects are declared below; each uses the same drawable for
 * both icons and has a distinct route.
 */
sealed class NavigationItem(
    val route: String,
    @DrawableRes val activeIcon: Int,
    @DrawableRes val inActiveIcon: Int,
    @StringRes val title: Int,
    @AnimRes val animResource: Int
) {

    /**
     * An open subclass that passes every value unchanged to NavigationItem. All six objects extend
     * it.
     */
    open class BasicItem(
        route: String,
        @DrawableRes activeIcon: Int,
        @DrawableRes inActiveIcon: Int,
        @StringRes title: Int,
        @AnimRes animResource: Int
    ) : NavigationItem(route, activeIcon, inActiveIcon, title, animResource)

    /**
     * Uses the same upward-arrow icon as Upper; the two are told apart by route, title and
     * animation.
     */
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

    object Upper : BasicItem(
        route = "upper",
        activeIcon = R.drawable.ic_baseline_arrow_upward_24,
        inActiveIcon = R.drawable.ic_baseline_arrow_upward_24,
        title = app.R.string.label_upper,
        animResource = app.R.drawable.anim_upper
    )

    /**
     * Its animation resource is anim_settings, not one named after filtering.
     */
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
