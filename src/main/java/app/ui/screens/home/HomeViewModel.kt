/*
 * Runs the home screen of a two-pane file browser. It owns two DirectoryService instances, one per
 * pane, plus a third for recent files, and copies each pane's directory state into a Compose
 * snapshot list of WindowUIState. One HomeUIState flow bundles those windows with the recent
 * items, the shared selection, the filter settings and the appearance flags read from
 * SharedPreferencesManager. Every UI action enters through handleHomeEvent, which edits the
 * current window entry, forwards to that pane's DirectoryService, sets the dialog field or
 * navigates through NavigationManager. Most pane actions act on currentWindowIndex, so the UI must
 * send WindowChanged before it acts on the other pane.
 */
package app.ui.screens.home

import android.app.Application
import android.os.Environment

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.App
import app.file.DirectoryService
import app.file.SearchState
import app.file.SelectionService
import app.file.WindowUIState
import app.pref.ArchiverPreferences
import app.ui.extension.parentFolder
import app.ui.extension.recentFilesFormats
import app.ui.navigation.NavDestination
import app.ui.navigation.NavigationManager
import app.ui.screens.archiving.ListFilesParameters
import app.ui.screens.dialogs.file_context_menu.removeFiles
import app.ui.screens.favorites.Favorites
import app.utils.FilterOrder
import app.utils.FilterSort
import app.utils.FilterViewAs
import app.utils.SharedPreferencesManager
import app.utils.oneMonthAgoEpochSeconds

import com.simplemobiletools.commons.extensions.internalStoragePath
import com.simplemobiletools.commons.extensions.sdCardPath

import dagger.hilt.android.lifecycle.HiltViewModel

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

import timber.log.Timber

/**
 * Hilt supplies every constructor argument, and SavedStateHandle carries the optional "path" and
 * "selectedUriString" navigation arguments read below; with application null, rootPath is empty
 * and checkSdCard finds no SD card path.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val navigationManager: NavigationManager,
    private val archiverPreferences: ArchiverPreferences,
    private var application: Application? = null,
    driveManager: DriveManager,
    private val selectionService: SelectionService,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * When this is null, every filter and appearance read below falls back to its default value.
     */
    private val preferences: SharedPreferencesManager? = App.sharedPreferencesManager
    /**
     * A missing "path" argument becomes the empty string, which means no folder was requested.
     */
    private val intentPath: String = savedStateHandle.get<String>("path") ?: ""
    private val selectedUriString: String = savedStateHandle.get<String>("selectedUriString") ?: ""
    /**
     * Computed only for a non-empty path; pane 0 then opens this parent folder instead of
     * rootPath, so a file passed in shows up inside its own folder.
     */
    private val intentPathParent: String? = if (intentPath.isNotEmpty()) intentPath.parentFolder() else null
    /**
     * Serves as both the root and the starting directory of the recent-files service and of pane
     * 1, and as the root of pane 0.
     */
    internal var rootPath: String = application?.baseContext?.internalStoragePath ?: ""
    private val recentFilesService: DirectoryService
    /**
     * Index 0 and index 1 pair with windowsServices[0] and windowsServices[1]; writers replace a
     * whole element with copy so Compose sees the change.
     */
    val windows: SnapshotStateList<WindowUIState>
    private val windowsServices: List<DirectoryService>
    /**
     * Assigned only in init, after windows and both services exist, because its first value reads
     * them.
     */
    internal val _homeUIState: MutableStateFlow<HomeUIState>
    val homeUIState: StateFlow<HomeUIState>

    /**
     * Order matters here: recentFilesService must exist before loadRecentFiles, windows before
     * collectWindow writes into it, and _homeUIState before the DriveManager collectors read
     * currentWindowIndex.
     */
    init {
        recentFilesService = DirectoryService(
            selectionService = selectionService,
            scope = viewModelScope,
            rootPath = rootPath,
            directoryPath = rootPath,
            application = application,
        )
        // Launches without waiting; the results reach the UI through
        // recentFilesService.storageItems, which is placed into the state below.
        loadRecentFiles()
        windows = initWindows()
        windowsServices = listOf(
            DirectoryService(
                selectionService = selectionService,
                scope = viewModelScope,
                rootPath = rootPath,
                directoryPath = intentPathParent ?: rootPath,
                application = application
            ).apply { initialize() }.also {
                // The collector copies this service's directoryState into windows[0] whenever it
                // emits.
                collectWindow(it, 0)
            },
            DirectoryService(
                selectionService = selectionService,
                scope = viewModelScope,
                rootPath = rootPath,
                directoryPath = rootPath,
                application = application
            ).apply { initialize() }.also {
                // Pane 1 ignores the requested path and always starts at rootPath.
                collectWindow(it, 1)
            }
        )
        // With no preferences this gives List view, sort by Name, Descending order, hidden files
        // shown and archives not first; archivesFirst needs an explicit true, while showHidden
        // counts null as true.
        val filterData = FilterData(
            viewAs = preferences?.filter?.viewAs ?: FilterViewAs.List,
            sortBy = preferences?.filter?.sort ?: FilterSort.Name,
            order = preferences?.filter?.order ?: FilterOrder.Descending,
            showHidden = preferences?.filter?.showHidden ?: true,
            archivesFirst = preferences?.settings?.appearance?.archivesFirst == true
        )
        // Both panes get the same filter before the first state is built; the recent-files service
        // is not given one.
        windowsServices.forEach {
            it.updateFilter(filterData)
        }
        // The appearance flags use != false, so a null preference counts as enabled and only an
        // explicit false hides a section.
        _homeUIState = MutableStateFlow(
            HomeUIState(
                windows = windows,
                currentWindowIndex = 0,
                recentItems = recentFilesService.storageItems,
                selectedItems = selectionService.items,
                filterData = filterData,
                twoWindowsMode = preferences?.settings?.appearance?.twoWindows != false,
                showFavorites = preferences?.settings?.appearance?.filesByType != false,
                showRecentFiles = preferences?.settings?.appearance?.recentFiles != false,
                showFileManager = preferences?.settings?.appearance?.fileManager != false,
            )
        )
        // Read-only view of the same flow for the UI.
        homeUIState = _homeUIState
        // Fills sd_card_path later from a coroutine, not during init.
        checkSdCard()
        // A non-empty drive equal to device_root_path switches the current pane to the device
        // root. Any other non-empty value is treated as the SD card, which changes the root only
        // if sd_card_path is set. Empty emissions are ignored.
        driveManager.drive.onEach {
            Timber.d("driveManager drive:$it")
            if (it.isNotEmpty()) {
                if (it == device_root_path) handleHomeEvent(HomeUIEvent.SelectDriveDialogEvent.Device)
                else handleHomeEvent(HomeUIEvent.SelectDriveDialogEvent.SDCard)
            }
        }.launchIn(viewModelScope)
        // A non-empty path expands the current window, closes its search and favorites overlays,
        // and only then opens the folder in that pane's service.
        driveManager.path.onEach {
            Timber.d("driveManager path:$it")
            if (it.isNotEmpty()) {
                windows[_homeUIState.value.currentWindowIndex] =
                    windows[_homeUIState.value.currentWindowIndex].copy(
                        swipeableInitValue = States.EXPANDED,
                        searchState = null,
                        favoritesState = null
                    )
                windowsServices[_homeUIState.value.currentWindowIndex].openFolder(it)
            }
        }.launchIn(viewModelScope)
        // Preference reads run on IO. The collected value only toggles archiveRedirect in state.
        archiverPreferences.isUnArchivedFlow()
            .flowOn(Dispatchers.IO)
            .onEach { isUnArchived ->
                _homeUIState.update {
                    it.copy(archiveRedirect = isUnArchived)
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Returns at once; the reset is written on IO, and the state changes only when the collector
     * in init sees the new flag value.
     */
    fun handleUnarchiveEvent() {
        // Resetting the stored flag makes isUnArchivedFlow emit again, which updates
        // archiveRedirect in state.
        viewModelScope.launch(Dispatchers.IO) { archiverPreferences.resetUnArchived() }
    }

    /**
     * Returns the Job without waiting. The time bound is computed on each call, so every Launch
     * uses a fresh cutoff. For example, with preferences null the condition is not "both false",
     * so the limit is 3.
     */
    private fun loadRecentFiles() = viewModelScope.launch {
        // Only a short list is loaded unless both the file-type and file-manager sections are hidden
        recentFilesService.loadRecentFiles(
            recentFilesFormats,
            oneMonthAgoEpochSeconds(),
            if (!(preferences?.settings?.appearance?.filesByType == false && preferences?.settings?.appearance?.fileManager == false)) 3 else Int.MAX_VALUE
        )
    }

    /**
     * Must hold exactly as many entries as windowsServices, since both are indexed by the same
     * page number.
     */
    private fun initWindows(): SnapshotStateList<WindowUIState> {
        return mutableStateListOf(
            WindowUIState(),
            WindowUIState(),
        )
    }

    /**
     * Collects on Main because it writes the Compose snapshot list; each emission replaces only
     * directoryState, so the search, favorites and swipe fields set elsewhere survive.
     */
    private fun collectWindow(directoryService: DirectoryService, page: Int) {
        viewModelScope.launch(Dispatchers.Main) {
            directoryService.directoryState.collect {
                Timber.d("DirectoryService Collecting page:$page $it ")
                windows[page] = windows[page].copy(directoryState = it)
            }
        }
    }

    /**
     * Some branches re-enter this method: DriveClicked falls back to HomeClicked, and a
     * recent-file click becomes StorageItemClicked; the DriveManager collectors also call in.
     */
    fun handleHomeEvent(event: HomeUIEvent) {
        when (event) {
            // Reloads each pane at its current directory without changing the path.
            HomeUIEvent.Refresh -> {
                windowsServices.forEach {
                    it.openFolder(it.directoryPath)
                }
            }

            HomeUIEvent.Launch -> {
                // Re-reads every filter and appearance preference, pushes the new filter to both
                // panes and copies the flags into state.
                _homeUIState.update {
                    val filterData = FilterData(
                        viewAs = preferences?.filter?.viewAs ?: FilterViewAs.List,
                        sortBy = preferences?.filter?.sort ?: FilterSort.Name,
                        order = preferences?.filter?.order ?: FilterOrder.Descending,
                        showHidden = preferences?.filter?.showHidden ?: true,
                        archivesFirst = preferences?.settings?.appearance?.archivesFirst == true
                    )
                    windowsServices.forEach {
                        it.updateFilter(filterData)
                    }
                    it.copy(
                        filterData = filterData,
                        twoWindowsMode = preferences?.settings?.appearance?.twoWindows != false,
                        showFavorites = preferences?.settings?.appearance?.filesByType != false,
                        showRecentFiles = preferences?.settings?.appearance?.recentFiles != false,
                        showFileManager = preferences?.settings?.appearance?.fileManager != false
                    )
                }

                Timber.d("Launch")
                // Reloads both panes after the state update so their listings use the filter just
                // applied, then refreshes the recent list.
                windowsServices.forEach {
                    it.openFolder(it.directoryPath)
                }
                loadRecentFiles()
            }

            HomeUIEvent.SettingsClicked -> {
                navigationManager.navigateTo(NavDestination.SettingsScreen.createRoute())
            }

            is HomeUIEvent.StorageItemSelectionChanged -> {
                // Runs on IO and returns at once; the pane's service records the change.
                storageItemSelectionChanged(event.item, event.page)
            }

            is HomeUIEvent.RecentItemSelectionChanged -> {
            }

            is HomeUIEvent.StorageItemClicked -> if (!event.item.isFile) windowsServices[event.page].openFolder(
                event.item.path
            )

            is HomeUIEvent.BackClicked -> {
                // Goes back only in the current pane; the other pane keeps its path.
                windowsServices[_homeUIState.value.currentWindowIndex].back()
            }

            HomeUIEvent.ExpanderRecentlyClicked -> {
                TODO()
            }

            is HomeUIEvent.RecentItemClicked -> {
                TODO()
            }

            // Each open starts a fresh SearchState, so earlier search input is dropped;
            // SearchBarBack sets it back to null.
            HomeUIEvent.SearchClicked -> {
                windows[_homeUIState.value.currentWindowIndex] =
                    windows[_homeUIState.value.currentWindowIndex].copy(searchState = SearchState())
            }

            // The dialog closes before deletion starts, and deletion then runs without waiting.
            HomeUIEvent.RemoveFileDialog.Remove -> {
                Timber.d("HomeUIEvent.RemoveFileDialog.Remove")
                _homeUIState.update { it.copy(dialog = null) }
                // Calls this class's private removeFiles, not the imported File extension, because
                // the call has no File receiver.
                removeFiles()
            }

            HomeUIEvent.RemoveFileDialog.Cancel -> {
                _homeUIState.update { it.copy(dialog = null) }
            }

            is HomeUIEvent.PanelEvent -> {
                when (event.event) {
                    // Toggles the whole pane. If every item is already selected, everything is
                    // deselected; otherwise everything is selected.
                    DrivePanelEvent.AllSelectionChanged -> {
                        val page = _homeUIState.value.currentWindowIndex
                        windowsServices[page].setAllSelection(
                            !_homeUIState.value.windows[page].directoryState.isAllItemsSelected
                        )
                    }

                    DrivePanelEvent.HomeClicked -> {
                        val page = _homeUIState.value.currentWindowIndex
                        // Opens the service's rootPath, which after changeRoot may be the SD card
                        // rather than internal storage.
                        windowsServices[page].openFolder(windowsServices[page].rootPath)
                    }

                    is DrivePanelEvent.ItemClicked -> {
                        val page = _homeUIState.value.currentWindowIndex
                        // Clicking the folder already shown does nothing; return leaves
                        // handleHomeEvent entirely.
                        if (_homeUIState.value.windows[page].directoryState.directoryPath == event.event.item.path) return
                        windowsServices[page].openFolder(event.event.item.path)
                    }

                    DrivePanelEvent.FilterClicked -> _homeUIState.update { it.copy(dialog = HomeUIDialog.FilterDialog) }
                    DrivePanelEvent.DriveClicked -> {
                        // The drive picker opens only when an SD card path is known and differs
                        // from the device root. For example, with sd_card_path null the branch
                        // falls through to HomeClicked.
                        if (_homeUIState.value.sd_card_path?.isNotEmpty() == true && _homeUIState.value.sd_card_path != device_root_path) {
                            _homeUIState.update { it.copy(dialog = HomeUIDialog.SelectDriveDialog) }
                        } else handleHomeEvent(HomeUIEvent.PanelEvent(DrivePanelEvent.HomeClicked))
                    }
                }
            }

            is HomeUIEvent.FilterEvent -> {
                Timber.d("HomeUIEvent.FilterEvent")
                when (event.event) {
                    is FilterDialogEvent.SortOrderChanged -> {
                        // Each filter change is saved to preferences first, then to state, and the
                        // panes then receive the merged filterData read back from state.
                        preferences?.filter?.order =
                            if (event.event.isDescending) FilterOrder.Descending else FilterOrder.Ascending
                        _homeUIState.update {
                            it.copy(
                                filterData = it.filterData.copy(
                                    order = if (event.event.isDescending) FilterOrder.Descending else FilterOrder.Ascending
                                )
                            )
                        }
                        windowsServices.forEach {
                            it.updateFilter(_homeUIState.value.filterData)
                        }
                    }

                    is FilterDialogEvent.SortTypeChanged -> {
                        preferences?.filter?.sort = event.event.type
                        _homeUIState.update { it.copy(filterData = it.filterData.copy(sortBy = event.event.type)) }
                        windowsServices.forEach {
                            it.updateFilter(_homeUIState.value.filterData)
                        }
                    }

                    is FilterDialogEvent.ViewAsChanged -> {
                        // View mode is saved and placed in state but not pushed to the panes'
                        // services.
                        preferences?.filter?.viewAs = event.event.viewAs
                        _homeUIState.update { it.copy(filterData = it.filterData.copy(viewAs = event.event.viewAs)) }
                    }

                    // Apply only closes the dialog, because each change was already applied when
                    // it was made.
                    FilterDialogEvent.Apply -> {
                        _homeUIState.update { it.copy(dialog = null) }
                    }

                    FilterDialogEvent.Close -> {
                        _homeUIState.update { it.copy(dialog = null) }
                    }
                }
            }

            HomeUIEvent.ExtractingDialogClose -> {
                _homeUIState.update { it.copy(dialog = null) }
            }

            is HomeUIEvent.ZipItemClicked -> {
                // The tapped item's path is passed to the archive preview route.
                val route = NavDestination.ArchivePreviewScreen.createRoute(event.item.path)
                navigationManager.navigateTo(route)
            }

            HomeUIEvent.SelectDriveDialogEvent.Device -> {
                // device_root_path comes from Environment, so the device choice ignores rootPath
                // and the dialog closes afterwards.
                windowsServices[_homeUIState.value.currentWindowIndex].changeRoot(device_root_path)
                _homeUIState.update { it.copy(dialog = null) }
            }

            HomeUIEvent.SelectDriveDialogEvent.Cancel -> {
                _homeUIState.update { it.copy(dialog = null) }
            }

            HomeUIEvent.SelectDriveDialogEvent.SDCard -> {
                // With no SD card path the root stays as it was, but the dialog still closes.
                _homeUIState.value.sd_card_path?.let {
                    windowsServices[_homeUIState.value.currentWindowIndex].changeRoot(it)
                }
                _homeUIState.update { it.copy(dialog = null) }
            }

            HomeUIEvent.CloseWrongSelectionDialogEvent -> {
                _homeUIState.update { it.copy(dialog = null) }
            }

            // Category buttons only set favoritesState on the current window; CloseFavorites
            // clears it again.
            HomeUIEvent.CategoryEvent.ApksClicked -> {
                openFavorites(Favorites.Apks)
            }

            HomeUIEvent.CategoryEvent.ArchivesClicked -> {
                openFavorites(Favorites.Archiver)
            }

            HomeUIEvent.CategoryEvent.DocumentsClicked -> {
                openFavorites(Favorites.Documents)
            }

            HomeUIEvent.CategoryEvent.DownloadsClicked -> {
                openFavorites(Favorites.Downloads)
            }

            HomeUIEvent.CategoryEvent.HistoryClicked -> {
                openFavorites(Favorites.History)
            }

            HomeUIEvent.CategoryEvent.MediaClicked -> {
                openFavorites(Favorites.Media)
            }

            is HomeUIEvent.StorageItemLongClicked -> {
                // The context menu gets only this one item's path, whatever else is selected.
                navigationManager.navigateTo(
                    NavDestination.ContextMenuDialog.createRoute(
                        event.item.path
                    )
                )
            }

            // The new folder is created under the current pane's directory.
            HomeUIEvent.CreateFolder -> {
                navigationManager.navigateTo(
                    NavDestination.CreateFolderDialog.createRoute(
                        windowsServices[_homeUIState.value.currentWindowIndex].directoryPath
                    )
                )
            }

            is HomeUIEvent.WindowChanged -> {
                // Only records the index; every later pane-scoped event reads it.
                _homeUIState.update { it.copy(currentWindowIndex = event.index) }
            }

            is HomeUIEvent.RecentFilesEvent.ItemClick -> {
                // Forwarded with no page, so StorageItemClicked's default page applies, and a file
                // item does nothing.
                handleHomeEvent(HomeUIEvent.StorageItemClicked(event.item))
            }

            is HomeUIEvent.RecentFilesEvent.ItemLongClick -> {
                navigationManager.navigateTo(
                    NavDestination.ContextMenuDialog.createRoute(
                        event.item.path
                    )
                )
            }

            // The recent panel opens as a favorites view in the current window.
            HomeUIEvent.RecentFilesEvent.PanelClicked -> {
                openFavorites(Favorites.Recent)
            }

            is HomeUIEvent.RecentFilesEvent.ItemSelectionChanged -> {
                // The selection change runs on IO; the shared selectionService carries it to the panel.
                viewModelScope.launch(Dispatchers.IO) {
                    recentFilesService.itemSelectionChanged(event.item)
                }
            }

            is HomeUIEvent.HomeSearchEvent -> {
                TODO()
            }

            HomeUIEvent.SearchBarBack -> {
                windows[_homeUIState.value.currentWindowIndex] =
                    windows[_homeUIState.value.currentWindowIndex].copy(searchState = null)
            }

            // Only sets the dialog field; CloseWrongSelectionDialogEvent clears it.
            HomeUIEvent.OpenWrongSelectionDialogEvent -> {
                _homeUIState.update { it.copy(dialog = HomeUIDialog.WrongSelectionDialog) }
            }

            is HomeUIEvent.EditFileMenu -> {
                when (event.event) {
                    EditFileMenuEvent.ClearFiles -> {
                        // The selection is shared by both panes and the recent list, so this
                        // clears all of them.
                        selectionService.clearSelections()
                    }

                    EditFileMenuEvent.ContextMenu -> {
                        // Passes the selection's keys, while ZipFile and UnZipFile pass each
                        // value's path.
                        navigationManager.navigateTo(
                            NavDestination.ContextMenuDialog.createRoute(
                                selectionService.items.keys.toList()
                            )
                        )
                    }

                    EditFileMenuEvent.ShareFile -> {
                        navigationManager.navigateTo(
                            NavDestination.ShareFileDialog.createRoute(ListFilesParameters.from(selectionService.items.keys.toList()))
                        )
                    }

                    EditFileMenuEvent.ZipFile -> {
                        archiveFiles()
                    }

                    EditFileMenuEvent.UnZipFile -> {
                        extractFiles()
                    }

                    EditFileMenuEvent.WrongUnZipFileClick -> {
                        _homeUIState.update { it.copy(dialog = HomeUIDialog.WrongSelectionDialog) }
                    }

                    is EditFileMenuEvent.RemoveItem -> {
                        // Removes the selection by the item's path.
                        selectionService.removeSelection(event.event.item.path)
                    }
                }
            }

            HomeUIEvent.CloseFavorites -> {
                // Clears only the current window's favorites overlay.
                windows[_homeUIState.value.currentWindowIndex] =
                    windows[_homeUIState.value.currentWindowIndex].copy(favoritesState = null)
            }

            is HomeUIEvent.ChangeDefaultSwipeableWindowState -> {
                // Stores the value that the current window's swipeable panel starts from.
                windows[_homeUIState.value.currentWindowIndex] =
                    windows[_homeUIState.value.currentWindowIndex].copy(swipeableInitValue = event.states)
            }

            HomeUIEvent.AppRateShowed -> {
                // Resets the unarchived flag through handleUnarchiveEvent.
                handleUnarchiveEvent()
            }
        }
    }

    /**
     * Only the current window's favoritesState changes; the pane's service and folder stay as they
     * are.
     */
    private fun openFavorites(favorites: Favorites) {
        Timber.d("openFavorites $favorites")
        windows[_homeUIState.value.currentWindowIndex] =
            windows[_homeUIState.value.currentWindowIndex].copy(favoritesState = favorites)
    }

    /**
     * Hands the paths of all selected items to the archiving screen in one route.
     */
    private fun archiveFiles() {
        navigationManager.navigateTo(NavDestination.ArchivingScreen.createRoute(ListFilesParameters.from(selectionService.items.values.map { it.path })))
    }

    /**
     * Hands the same selected paths to the extracting screen.
     */
    private fun extractFiles() {
        navigationManager.navigateTo(NavDestination.ExtractingScreen.createRoute(ListFilesParameters.from(selectionService.items.values.map { it.path })))
    }

    /**
     * Runs on IO; page picks which pane's service records the change.
     */
    private fun storageItemSelectionChanged(item: StorageItemData, page: Int) =
        viewModelScope.launch(Dispatchers.IO) {
            windowsServices[page].itemSelectionChanged(item)
        }

    /**
     * Deletes every selected path, then clears the selection, then reloads both panes so the
     * deleted entries leave their listings.
     */
    private fun removeFiles() = viewModelScope.launch(Dispatchers.IO) {
        Timber.d("removeFiles")
        selectionService.items.values.forEach {
            File(it.path).removeFiles()
        }
        selectionService.clearSelections()
        windowsServices.forEach {
            it.openFolder(it.directoryPath)
        }
    }

    /**
     * Reads the SD card path on IO and writes state on Main. An empty path, or one equal to
     * rootPath, is stored as null, so DriveClicked treats the device as having a single drive.
     */
    private fun checkSdCard() = viewModelScope.launch(Dispatchers.IO) {
        val sdCard = application?.baseContext?.sdCardPath
        Timber.d("checkSdCard getSDCardPath:$sdCard root:$device_root_path")
        launch(Dispatchers.Main) {
            _homeUIState.update {
                it.copy(sd_card_path = if (sdCard.isNullOrEmpty() || sdCard == rootPath) null else sdCard)
            }
        }
    }

    companion object {
        private const val SHOW_RATE_FILES_SIZE = 2
        /**
         * The external storage path is compared with drive emissions and sd_card_path, and it is
         * the root used by the Device choice.
         */
        private val device_root_path: String = Environment.getExternalStorageDirectory().path
    }
}
