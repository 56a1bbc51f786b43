/*
 * Backs a category browser screen: it keeps one FavoritesUIState flow, turns each FavoritesUIEvent
 * into a state change, a navigation or a load, and lets DirectoryService fill the item list. A
 * category switch goes through categoryChanged, which resets the filter and starts a single load
 * Job. That Job loads by file extension, from a folder, from history records or from recent files.
 * Opening folders raises stackcount and BackClicked lowers it again. Filter dialog changes are
 * saved to preferences and copied into the state, and sort changes are also passed to
 * DirectoryService. The selection lives in SelectionService and is read when sharing, archiving or
 * extracting.
 */
package app.ui.screens.favorites

import android.app.Application
import android.os.Environment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.App
import app.file.DirectoryService
import app.file.SelectionService
import app.room.HistoryDao
import app.ui.extension.audioFormats
import app.ui.extension.docFormats
import app.ui.extension.excelFormats
import app.ui.extension.imageFormats
import app.ui.extension.pdfFormats
import app.ui.extension.powerPointFormats
import app.ui.extension.recentFilesFormats
import app.ui.extension.videoFormats
import app.ui.navigation.NavDestination
import app.ui.navigation.NavigationManager
import app.ui.screens.archiving.ListFilesParameters
import app.ui.screens.home.EditFileMenuEvent
import app.ui.screens.home.FilterData
import app.ui.screens.home.FilterDialogEvent
import app.ui.screens.home.StorageItemData
import app.utils.FilterOrder
import app.utils.oneMonthAgoEpochSeconds
import com.simplemobiletools.commons.extensions.getInternalStoragePath
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Drives the category screen. stackcount is the number of directories opened below the selected
 * category, and 0 means the category's own list is showing (canGoBack).
 */
open class FavoritesViewModel @Inject constructor(
    private val navigationManager: NavigationManager,
    val application: Application? = null,
    savedStateHandle: SavedStateHandle,
    val selectionService: SelectionService,
    private val historyDao: HistoryDao
) : ViewModel() {

    // Number of directories opened below the selected category
    private var stackcount = 0
    private val deviceRootPath = Environment.getExternalStorageDirectory().path
    /**
     * Empty when no Application is injected. Property initializers run in declaration order, so
     * this must stay above directoryService, which reads it.
     */
    private var rootPath = application?.baseContext?.getInternalStoragePath().orEmpty()
    /**
     * The one running load. Each new category load or folder entry cancels it first, so an older
     * load cannot overwrite the newer list.
     */
    private var job: Job? = null

    private val preferences = App.sharedPreferencesManager
    /**
     * Shares viewModelScope, so its work is cancelled when the ViewModel is cleared. Its starting
     * filter comes from preferences.
     */
    private val directoryService =
        DirectoryService(
            selectionService = selectionService,
            scope = viewModelScope,
            rootPath = rootPath,
            filterData = FilterData.getFromPreferences(preferences),
            application = application
        )

    /**
     * The route argument "category" holds a parent category title. Without it, the screen opens on
     * the Archiver group.
     */
    private val title =
        savedStateHandle.get<String>("category") ?: Favorites.Archiver.title
    /**
     * The parent title picks a default child category: Archiver and Documents pick All, Media
     * picks PHOTOS and History picks COMPRESS. Apks, Downloads and Recent pick themselves, and any
     * other title gives null. Only the four grouped parents get a categories list for tabs. items
     * and selectedItems are the service's own collections, handed over as they are.
     */
    private val _favoritesUIState = MutableStateFlow(
        FavoritesUIState(
            title = title,
            selectedCategory = if (title == Favorites.Archiver.title) Favorites.Archiver.All else if (title == Favorites.Documents.title) Favorites.Documents.All else if (title == Favorites.Media.title) Favorites.Media.PHOTOS else if (title == Favorites.History.title) Favorites.History.COMPRESS else if (title == Favorites.Apks.title) Favorites.Apks else if (title == Favorites.Downloads.title) Favorites.Downloads else if (title == Favorites.Recent.title) Favorites.Recent else null,
            categories = if (title == Favorites.Archiver.title) Favorites.Archiver.list else if (title == Favorites.Documents.title) Favorites.Documents.list else if (title == Favorites.Media.title) Favorites.Media.list else if (title == Favorites.History.title) Favorites.History.list else null,
            items = directoryService.storageItems,
            selectedItems = selectionService.items,
            filterData = directoryService.filterData
                ?: FilterData.getFromPreferences(preferences),
        )
    )

    val favoritesUIState: StateFlow<FavoritesUIState> = _favoritesUIState

    fun handleFavoritesEvent(event: FavoritesUIEvent) {
        when (event) {
            is FavoritesUIEvent.CategoryChanged -> {
                stackcount = 0
                categoryChanged(event.category)
            }

            // Reloads the current category from the top, for example when the screen appears
            // again. With a null category, nothing is loaded.
            FavoritesUIEvent.Launch -> {
                val selectedCategory = _favoritesUIState.value.selectedCategory
                if (selectedCategory != null) {
                    stackcount = 0
                    categoryChanged(selectedCategory)
                }
            }

            is FavoritesUIEvent.StorageItemClicked -> {
                val selectedFile = File(event.item.path)
                // Only directories are entered and counted. Clicking a plain file leaves
                // stackcount unchanged, but canGoBack is still recomputed.
                if (selectedFile.isDirectory) {
                    // The previous category load is cancelled before the folder listing replaces
                    // the items.
                    job?.cancel()
                    directoryService.loadFiles(selectedFile)
                    stackcount++
                }

                _favoritesUIState.update {
                    it.copy(
                        canGoBack = stackcount == 0
                    )
                }
            }

            is FavoritesUIEvent.ZipItemClicked -> {
                // Archives open in a preview screen rather than being listed here. The early
                // return skips the rest of the handler.
                navigationManager.navigateTo(
                    NavDestination.ArchivePreviewScreen.createRoute(event.item.path)
                )
                return
            }

            is FavoritesUIEvent.ParentCategoryChanged -> {
                // Switching the parent drops any folder depth, so the next back press leaves the
                // parent's list.
                stackcount = 0
                parentCategoryChanged(event.category)
            }

            is FavoritesUIEvent.FilterEvent -> {
                Timber.d("HomeUIEvent.FilterEvent")
                when (event.event) {
                    // Apply and Close both just hide the dialog. Each filter change has already
                    // been applied as it happened.
                    FilterDialogEvent.Apply -> {
                        _favoritesUIState.update {
                            it.copy(dialog = null)
                        }
                    }

                    FilterDialogEvent.Close -> {
                        _favoritesUIState.update {
                            it.copy(dialog = null)
                        }
                    }

                    is FilterDialogEvent.SortOrderChanged -> {
                        // Preferences may be null. The state is still updated, so the order
                        // applies to this screen but is not saved.
                        preferences?.filter?.order = if (event.event.isDescending)
                            FilterOrder.Descending else FilterOrder.Ascending
                        _favoritesUIState.update {
                            it.copy(
                                filterData = it.filterData.copy(
                                    order = if (event.event.isDescending)
                                        FilterOrder.Descending else FilterOrder.Ascending
                                )
                            )
                        }
                        // Sends the updated filter to DirectoryService so it can re-sort the items
                        // already loaded.
                        directoryService.updateFilter(_favoritesUIState.value.filterData)
                        return
                    }

                    is FilterDialogEvent.SortTypeChanged -> {
                        preferences?.filter?.sort = event.event.type
                        _favoritesUIState.update {
                            it.copy(
                                filterData = it.filterData.copy(
                                    sortBy = event.event.type
                                )
                            )
                        }
                        directoryService.updateFilter(_favoritesUIState.value.filterData)
                        return
                    }

                    is FilterDialogEvent.ViewAsChanged -> {
                        // The view mode only changes state and preferences. DirectoryService is
                        // not told, because the mode affects layout, not the order of items.
                        preferences?.filter?.viewAs = event.event.viewAs
                        _favoritesUIState.update {
                            it.copy(
                                filterData = it.filterData.copy(viewAs = event.event.viewAs)
                            )
                        }
                    }
                }
            }

            FavoritesUIEvent.BackClicked -> {
                job?.cancel()
                // Example: two folders opened, so stackcount is 2. Back goes to 1 and
                // directoryService.back() shows the first folder. Back again reaches 0 and reloads
                // the category list. A third back leaves the screen.
                if (stackcount > 1) {
                    stackcount--
                    directoryService.back()
                } else if (stackcount == 1) {
                    stackcount = 0
                    _favoritesUIState.value.selectedCategory?.let {
                        // Re-dispatching CategoryChanged reuses its reset and reload path instead
                        // of popping the last folder.
                        handleFavoritesEvent(FavoritesUIEvent.CategoryChanged(it))
                    }
                } else navigationManager.navigateTo(NavDestination.Back.createRoute())

                Timber.d("stackcount $stackcount")

                // After any of the three branches, canGoBack is true only when stackcount is 0.
                _favoritesUIState.update {
                    it.copy(
                        canGoBack = stackcount == 0
                    )
                }
            }

            FavoritesUIEvent.SearchClicked -> {

            }

            FavoritesUIEvent.SettingsClicked -> {
                navigationManager.navigateTo(NavDestination.SettingsScreen.createRoute())
                return
            }

            is FavoritesUIEvent.StorageItemSelectionChanged -> {
                // Selection changes run on the IO dispatcher, off the main thread.
                viewModelScope.launch(Dispatchers.IO) {
                    directoryService.itemSelectionChanged(event.item)
                }
            }

            is FavoritesUIEvent.StorageItemLongClicked -> {
                navigationManager.navigateTo(
                    NavDestination.ContextMenuDialog.createRoute(event.item.path)
                )
            }

            FavoritesUIEvent.FilterClicked -> {
                _favoritesUIState.update {
                    it.copy(
                        dialog = FavoritesDialog.Filter
                    )
                }
            }

            is FavoritesUIEvent.EditFileMenu -> {
                when (event.event) {
                    EditFileMenuEvent.ShareFile -> {
                        // Sharing passes the selection's keys, while archiving and extracting pass
                        // the path of each selected value.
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

                    // Shown when the selection cannot be extracted. CloseWrongSelectionDialogEvent
                    // clears it again.
                    EditFileMenuEvent.WrongUnZipFileClick -> {
                        _favoritesUIState.update {
                            it.copy(
                                dialog = FavoritesDialog.WrongSelectionDialog
                            )
                        }
                    }

                    EditFileMenuEvent.ContextMenu -> {
                        navigationManager.navigateTo(
                            NavDestination.ContextMenuDialog.createRoute(
                                selectionService.items.keys.toList()
                            )
                        )
                    }

                    EditFileMenuEvent.ClearFiles -> {
                        selectionService.clearSelections()
                    }

                    is EditFileMenuEvent.RemoveItem -> {
                        selectionService.removeSelection(event.event.item.path)
                    }
                }
            }

            FavoritesUIEvent.CloseWrongSelectionDialogEvent -> {
                _favoritesUIState.update {
                    it.copy(
                        dialog = null
                    )
                }
            }
        }
    }

    /**
     * Maps a parent category to its default child with the same rules as the initial state, then
     * starts that child's load. Title, child, tab list and canGoBack are replaced in one state
     * copy. A parent with no mapping keeps its title but gets a null selection and loads nothing.
     */
    private fun parentCategoryChanged(category: Favorites) = viewModelScope.launch(Dispatchers.Main) {
        Timber.d("parentCategoryChanged $category")
        _favoritesUIState.update {
            val selectedCategory =
                if (category.title == Favorites.Archiver.title) Favorites.Archiver.All else if (category.title == Favorites.Documents.title) Favorites.Documents.All else if (category.title == Favorites.Media.title) Favorites.Media.PHOTOS else if (category.title == Favorites.History.title) Favorites.History.COMPRESS else if (category.title == Favorites.Apks.title) Favorites.Apks else if (category.title == Favorites.Downloads.title) Favorites.Downloads else if (category.title == Favorites.Recent.title) Favorites.Recent else null
            if (selectedCategory != null) {
                categoryChanged(selectedCategory)
            }
            it.copy(
                title = category.title,
                selectedCategory = selectedCategory,
                categories =
                    if (category.title == Favorites.Archiver.title) Favorites.Archiver.list else if (category.title == Favorites.Documents.title) Favorites.Documents.list else if (category.title == Favorites.Media.title) Favorites.Media.list else if (category.title == Favorites.History.title) Favorites.History.list else null,
                canGoBack = stackcount == 0
            )
        }
    }

    /**
     * Runs on Main, so two loads started together (open and resume) cancel one another in turn
     * instead of both filling the list. The filter is reset from preferences on every category switch.
     */
    private fun categoryChanged(category: Favorites) = viewModelScope.launch(Dispatchers.Main) {
        Timber.d("categoryChanged $category")

        // The filter is re-read from preferences here, so a filter change made only in state is
        // lost on the next category switch.
        _favoritesUIState.update {
            it.copy(
                selectedCategory = category,
                canGoBack = stackcount == 0,
                filterData = FilterData.getFromPreferences(preferences)
            )
        }

        job?.cancel()

        // Every branch returns a Job, which is stored so the next switch or folder entry can
        // cancel it.
        job = when (category) {
            // All archives means the union of the four extensions each archive tab loads by
            // itself.
            Favorites.Archiver.All -> {
                directoryService.loadFilesByFormat(
                    listOf(".zip", ".rar", ".tar", ".7z")
                )
            }

            Favorites.Archiver.RAR -> {
                directoryService.loadFilesByFormat(
                    listOf(".rar")
                )
            }

            Favorites.Archiver.SevenZ -> {
                directoryService.loadFilesByFormat(
                    listOf(".7z")
                )
            }

            Favorites.Archiver.TAR -> {
                directoryService.loadFilesByFormat(
                    listOf(".tar")
                )
            }

            Favorites.Archiver.ZIP -> {
                directoryService.loadFilesByFormat(
                    listOf(".zip")
                )
            }

            Favorites.Media.AUDIOS -> directoryService.loadFilesByFormat(
                audioFormats
            )

            Favorites.Media.PHOTOS -> directoryService.loadFilesByFormat(
                imageFormats
            )

            Favorites.Media.VIDEOS -> directoryService.loadFilesByFormat(
                videoFormats
            )

            Favorites.Apks -> directoryService.loadFilesByFormat(
                listOf(".apk")
            )

            // Documents All joins the four document format lists, in the order spreadsheets, PDF,
            // slides, word files.
            Favorites.Documents.All -> {
                directoryService.loadFilesByFormat(
                    excelFormats + pdfFormats + powerPointFormats + docFormats
                )
            }

            Favorites.Documents.EXCEL -> {
                directoryService.loadFilesByFormat(
                    excelFormats
                )
            }

            Favorites.Documents.PDF -> {
                directoryService.loadFilesByFormat(
                    pdfFormats
                )
            }

            Favorites.Documents.PPT -> {
                directoryService.loadFilesByFormat(
                    powerPointFormats
                )
            }

            Favorites.Documents.WORD -> {
                directoryService.loadFilesByFormat(
                    docFormats
                )
            }

            // This Job wraps the folder listing in its own coroutine, so cancelling it works the
            // same as for the other branches.
            Favorites.Downloads -> {
                viewModelScope.launch {
                    Timber.d("Downloads ${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)}")
                    directoryService.loadFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))
                }

            }

            // Each history record becomes an item only if its file still exists. Three records
            // with one file deleted give two items. The list is built on IO and then handed to
            // DirectoryService on Main.
            Favorites.History.EXTRACT -> viewModelScope.launch(Dispatchers.IO) {
                historyDao.getExtracted().map {
                    val f = File(it.path)
                    if (f.exists()) {
                        StorageItemData.fromFile(f)
                    } else {
                        null
                    }
                }.filterNotNull().let {
                    launch(Dispatchers.Main) {
                        directoryService.setItems(it)
                    }
                }
            }

            // Same steps as EXTRACT, but it reads the compressed history.
            Favorites.History.COMPRESS -> viewModelScope.launch(Dispatchers.IO) {
                historyDao.getCompressed().map {
                    val f = File(it.path)
                    if (f.exists()) {
                        StorageItemData.fromFile(f)
                    } else {
                        null
                    }
                }.filterNotNull().let {
                    launch(Dispatchers.Main) {
                        directoryService.setItems(it)
                    }
                }
            }

            // Loads recent files in recentFilesFormats, with a cutoff from
            // oneMonthAgoEpochSeconds, Int.MAX_VALUE, null, false and 10 passed by position.
            Favorites.Recent -> directoryService.loadRecentFiles(
                recentFilesFormats, oneMonthAgoEpochSeconds(),
                Int.MAX_VALUE, null, false, 10
            )

            else -> viewModelScope.launch(Dispatchers.IO) {
            }
        }
    }

    /**
     * The paths of all selected items go to the archiving screen as one route parameter. The
     * selection itself is not cleared here.
     */
    private fun archiveFiles() {
        navigationManager.navigateTo(
            NavDestination.ArchivingScreen.createRoute(
                ListFilesParameters.from(
                    selectionService.items.values.map { it.path }
                )
            )
        )
    }

    /**
     * Builds its route the same way as archiveFiles, but targets the extracting screen.
     */
    private fun extractFiles() {
        navigationManager.navigateTo(
            NavDestination.ExtractingScreen.createRoute(
                ListFilesParameters.from(
                    selectionService.items.values.map { it.path }
                )
            )
        )
    }
}
