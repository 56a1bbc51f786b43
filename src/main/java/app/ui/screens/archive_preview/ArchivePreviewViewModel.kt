/*
 * Drives the archive preview screen. It reads the archive path from the navigation arguments,
 * lists the archive's entries through ArchiveManager and publishes them, with a count of selected
 * items, as ArchivePreviewUIState. A SelectionService and a DirectoryService built on it share
 * viewModelScope. The init block starts the selection collector before it starts loading the
 * listing. Screen events go through handleArchivePreviewEvent, and failures while listing set
 * isError instead of propagating.
 */
package app.ui.screens.archive_preview

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.mivito.ArchiveManager
import app.file.DirectoryService
import app.file.SelectionService
import app.ui.navigation.NavDestination
import app.ui.navigation.NavigationManager
import app.ui.screens.archiving.ListFilesParameters

import dagger.hilt.android.lifecycle.HiltViewModel

import java.net.URLDecoder
import java.nio.charset.StandardCharsets

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import timber.log.Timber

@HiltViewModel
class ArchivePreviewViewModel @Inject constructor(
    private val navigationManager: NavigationManager,
    savedStateHandle: SavedStateHandle,
    val archiveManager: ArchiveManager
) : ViewModel() {

    // Navigation has already decoded the route once.
    private val archivePath: String? = savedStateHandle.get<String>(archive_path)

    private val selectionService = SelectionService(viewModelScope)

    private val directoryService = DirectoryService(selectionService, viewModelScope)

    private val _archivePreviewUIState = MutableStateFlow(
        ArchivePreviewUIState(
            title = archivePath?.run {
                // Keeps the text after the last slash, so "/a/b.zip" gives "b.zip". With no slash,
                // lastIndexOf returns -1 and adding 1 gives 0, so the whole path is kept.
                substring(lastIndexOf('/') + 1)
            } ?: "",
            items = directoryService.storageItems
        )
    )
    val archivePreviewUIState: StateFlow<ArchivePreviewUIState>
        get() = _archivePreviewUIState

    init {

        // Collection runs on IO, but each emission posts its state update on Main. Only the size
        // of the selection reaches the UI state.
        viewModelScope.launch(Dispatchers.IO) {
            selectionService.itemsFlow.collect { selectedItems ->
                launch(Dispatchers.Main) {
                    _archivePreviewUIState.update {
                        it.copy(
                            selectedItemsCount = selectedItems.size
                        )
                    }
                }
            }
        }

        // This runs after the collector is launched, so selection changes made by the listing are
        // counted.
        updateArchiveListFiles()
    }

    fun handleArchivePreviewEvent(event: ArchivePreviewUIEvent) {
        when (event) {
            ArchivePreviewUIEvent.BackClicked -> {
                navigationManager.navigateTo(NavDestination.HomeScreen.destination)
            }

            ArchivePreviewUIEvent.Extract -> {
                // A missing path becomes an empty string here. The selected items are passed by
                // their keys.
                navigationManager.navigateTo(
                    NavDestination.ExtractingScreen.createRoute(
                        archivePath.orEmpty(),
                        ListFilesParameters.from(selectionService.items.keys.toList())
                    )
                )
            }

            is ArchivePreviewUIEvent.ItemClicked -> {
                // directoryService was built on the same selectionService that the init collector
                // reads.
                directoryService.itemSelectionChanged(event.item)
            }
        }
    }

    private fun updateArchiveListFiles() = viewModelScope.launch(Dispatchers.IO) {
        try {
            // With no archive path, the coroutine ends quietly, leaving the list empty and isError
            // false.
            val filesList = archiveManager.listFiles(archiveFileName = archivePath ?: return@launch)
            Timber.d("updateArchiveListFiles files: $filesList")
            // A null listing sends the user to extraction, with the archive itself as the only
            // file.
            if (filesList == null) {
                navigationManager.navigateTo(
                    NavDestination.ExtractingScreen.createRoute(
                        ListFilesParameters.from(listOf(archivePath))
                    )
                )
            } else {
                // The items are set on Main, while the listing itself was done on IO.
                launch(Dispatchers.Main) {
                    directoryService.setItems(filesList)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception thrown in the try block, including one from navigation, ends up here
            // as isError.
            _archivePreviewUIState.update {
                it.copy(
                    isError = true
                )
            }
        }
    }

    companion object {
        const val PERCENT = "%"
        const val PERCENT_CODE = "%25"
        const val archive_path = "archive_path"
    }
}
