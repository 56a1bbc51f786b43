/*
 * Turns search-screen events into navigation, selection and file-search calls, and publishes
 * screen state through a StateFlow. The state holds the category list this class mutates, plus the
 * items and selection collections taken from the two services. Category toggles and query edits
 * both end in search(), which cancels the previous search job before starting a new one on the IO
 * dispatcher.
 */
package app.ui.screens.search

import android.app.Application
import android.os.Environment
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.file.DirectoryService
import app.file.SelectionService
import app.ui.extension.isArchiveFile
import app.ui.navigation.NavDestination
import app.ui.navigation.NavigationManager
import com.simplemobiletools.commons.extensions.getInternalStoragePath
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

open class SearchViewModel @Inject constructor(
    private val navigationManager: NavigationManager,
    private var application: Application? = null,
    selectionService: SelectionService
) : ViewModel() {

    private val deviceRootPath: String = Environment.getExternalStorageDirectory().path
    private var rootPath: String = application?.baseContext?.getInternalStoragePath() ?: ""
    /**
     * Built during construction, so rootPath must already be set above; Kotlin initialises
     * properties top to bottom.
     */
    private val directoryService = DirectoryService(
        selectionService,
        viewModelScope,
        rootPath,
        rootPath,
        null,
        application
    )

    /**
     * Toggles mutate this list in place; the same object sits in the UI state, so no new state
     * value is emitted on a toggle.
     */
    private val _selectedCategories = mutableStateListOf<SearchCategory>()
    private val _searchUIState = MutableStateFlow(
        SearchUIState(
            selectedCategories = _selectedCategories,
            items = directoryService.storageItems,
            selectedItems = selectionService.items
        )
    )


    /**
     * Most recent search job, guarded by this view model's monitor so a new search can cancel it.
     */
    private var job: Job? = null
    val searchUIState: StateFlow<SearchUIState> = _searchUIState

    fun handleSearchEvent(event: SearchUIEvent) {
        when (event) {
            is SearchUIEvent.Launch -> {
            }

            SearchUIEvent.BackClicked -> {
                navigationManager.navigateTo(NavDestination.Back.createRoute())
            }

            SearchUIEvent.SettingsClicked -> {
                navigationManager.navigateTo(NavDestination.SettingsScreen.createRoute())
            }

            is SearchUIEvent.CategorySelectionChanged -> {
                // Selecting a category already present removes it, so this path never adds
                // duplicates and a second tap deselects.
                if (_selectedCategories.contains(event.category)) {
                    _selectedCategories.remove(event.category)
                } else {
                    _selectedCategories.add(event.category)
                }
                search()
            }

            is SearchUIEvent.ItemEvent.Clicked -> {
                // Only directories and archive files react; any other file matches neither branch
                // and nothing happens.
                when {
                    event.item.isDirectory -> directoryService.openFolder(event.item.path)
                    isArchiveFile(event.item.path) -> {
                        navigationManager.navigateTo(
                            NavDestination.ArchivePreviewScreen.createRoute(archivePath = event.item.path)
                        )
                    }
                }

            }

            is SearchUIEvent.ItemEvent.LongClicked -> {
                navigationManager.navigateTo(
                    NavDestination.ContextMenuDialog.createRoute(path = event.item.path)
                )
            }

            is SearchUIEvent.ItemEvent.SelectionChanged -> {
                viewModelScope.launch(Dispatchers.IO) { directoryService.itemSelectionChanged(event.item) }
            }


            is SearchUIEvent.QueryChanged -> {
                // Stored first so later category toggles, which call search() with the default
                // query, reuse it.
                _searchUIState.update { it.copy(query = event.query) }
                search(query = event.query)
            }

            is SearchUIEvent.ClearQuery -> {
                // Going through QueryChanged both resets the stored query and reruns the search
                // with an empty string.
                handleSearchEvent(SearchUIEvent.QueryChanged(""))
            }
        }
    }

    /**
     * The default query is read from state when search() is called, not when the coroutine runs.
     */
    private fun search(
        query: String? = _searchUIState.value.query,
    ) = viewModelScope.launch(Dispatchers.IO) {
        // Makes cancel-and-replace atomic, so overlapping calls cannot both cancel the same old
        // job and leave one search untracked.
        val searchJob = synchronized(this@SearchViewModel) {
            job?.cancel()
            // Formats of all selected categories are concatenated, e.g. [a, b] and [c] give [a, b,
            // c].
            val formats = _selectedCategories.flatMap { it.formats }
            directoryService.searchFiles(
                formats = formats,
                query = query.orEmpty(),
                showHidden = false
            ).also { job = it }
        }
        // Joining outside the lock keeps it free, so a newer call can cancel this search at once.
        searchJob?.join()
    }
}
