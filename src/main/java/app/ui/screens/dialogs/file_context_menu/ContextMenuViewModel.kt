package app.ui.screens.dialogs.file_context_menu

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.file.SelectionService
import app.room.HistoryDao
import app.ui.extension.isArchiveFile
import app.ui.navigation.NavDestination
import app.ui.navigation.NavigationManager
import app.ui.screens.archiving.ArchivingType
import app.ui.screens.archiving.ListFilesParameters
import app.ui.screens.extracting.ExtractingType
import dagger.hilt.android.lifecycle.HiltViewModel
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
 * ViewModel for the context menu.
 *
 * This class is responsible for managing the state and business logic for the context menu shown
 * for files and folders. It handles actions such as archiving, extracting,
 * copying, moving, renaming, and removing files.
 *
 * @param navigationManager The manager responsible for navigation events.
 * @param application The application context.
 * @param savedStateHandle The handle to the saved state of the ViewModel.
 * @param selectionService The service that manages user selections.
 * @param historyDao The Data Access Object for the history table in the database.
 */
@HiltViewModel
class ContextMenuViewModel @Inject constructor(
    private val navigationManager: NavigationManager,
    private var application: Application? = null,
    savedStateHandle: SavedStateHandle,
    val selectionService: SelectionService,
    val historyDao: HistoryDao,
) : ViewModel() {

    /**
     * Read once from saved state under the key "parameters". When it is absent, every navigation
     * branch below except Back, Rename and Info does nothing.
     */
    private val parameters: ListFilesParameters? = savedStateHandle["parameters"]

    /**
     * Rename and Info act on this first path only, even when several items were passed.
     */
    private val first = parameters?.filePathList?.firstOrNull()?.path ?: ""

    /**
     * The [MutableStateFlow] that holds the current UI state.
     */
    private val _contextMenuUIState = MutableStateFlow(ContextMenuUIState(paths = parameters?.toListString()))

    /**
     * The publicly exposed [StateFlow] for the UI to observe.
     */
    val contextMenuUIState: StateFlow<ContextMenuUIState> = _contextMenuUIState

    /**
     * Initializes the ViewModel and determines the properties of the item for which the context menu is shown.
     */
    init {
        initFile()
    }

    private fun initFile() {
        Timber.d("initFile parameters:$parameters")
        // Single-item branch. The size check already rules out more than one item, so isMultiple
        // is always false here.
        if (parameters != null && parameters.filePathList != null && parameters.filePathList.size == 1) {
            val firstItem = File(parameters.filePathList[0].path)
            _contextMenuUIState.update {
                it.copy(
                    title = firstItem.name,
                    isArchive = firstItem.name.isArchiveFile(),
                    isMultiple = parameters.filePathList.size > 1,
                )
            }
        } else {
            // Reached for null parameters, a null list, an empty list or several items. Three
            // paths give the title "3 items". A null list gives "0 items" and itemsCount 0, but
            // isMultiple is true because the fallback size is 2. An empty list gives isMultiple
            // false.
            _contextMenuUIState.update {
                it.copy(
                    title = "${parameters?.filePathList?.size ?: 0} items",
                    isArchive = false,
                    isMultiple = (parameters?.filePathList?.size ?: 2) > 1,
                    itemsCount = parameters?.filePathList?.size ?: 0,
                )
            }
        }
    }

    /**
     * Handles UI events from the context menu.
     *
     * @param event The [ContextMenuUIEvent] to handle.
     */
    fun handleContextMenuEvent(event: ContextMenuUIEvent) {
        // The sealed event class makes this when exhaustive, so a new event will not compile until
        // it is handled here.
        when (event) {
            ContextMenuUIEvent.BackClicked -> {
                navigationManager.navigateTo(NavDestination.Back.createRoute())
            }

            ContextMenuUIEvent.Archive -> {
                // With no parameters the event is ignored and the menu stays open.
                parameters?.let {
                    navigationManager.navigateTo(
                        NavDestination.ArchivingScreen.createRoute(parameters, ArchivingType.Archive),
                    )
                }
            }

            ContextMenuUIEvent.ArchiveWithSettings -> {
                parameters?.let {
                    navigationManager.navigateTo(
                        NavDestination.ArchivingScreen.createRoute(
                            parameters,
                            ArchivingType.ArchiveWithParams,
                        ),
                    )
                }
            }

            ContextMenuUIEvent.AddToArchive -> {
                parameters?.let {
                    navigationManager.navigateTo(
                        NavDestination.AddToArchive.createRoute(parameters),
                    )
                }
            }

            ContextMenuUIEvent.UnArchive -> {
                parameters?.let {
                    navigationManager.navigateTo(
                        NavDestination.ExtractingScreen.createRoute(parameters, ExtractingType.Extract),
                    )
                }
            }

            ContextMenuUIEvent.UnArchiveChooseFolder -> {
                parameters?.let {
                    navigationManager.navigateTo(
                        NavDestination.ExtractingScreen.createRoute(parameters, ExtractingType.ChooseDirectory),
                    )
                }
            }

            ContextMenuUIEvent.Copy -> {
                parameters?.let {
                    navigationManager.navigateTo(NavDestination.CopyMoveScreen.createRoute(true, parameters))
                }
            }

            ContextMenuUIEvent.Move -> {
                parameters?.let {
                    navigationManager.navigateTo(NavDestination.CopyMoveScreen.createRoute(false, parameters))
                }
            }

            ContextMenuUIEvent.Rename -> {
                navigationManager.navigateTo(NavDestination.RenameFileDialog.createRoute(first))
            }

            ContextMenuUIEvent.Info -> {
                navigationManager.navigateTo(NavDestination.FileInfoDialog.createRoute(first))
            }

            ContextMenuUIEvent.Share -> {
                parameters?.let { navigationManager.navigateTo(NavDestination.ShareFileDialog.createRoute(it)) }
            }

            // Only shows the confirmation dialog. Files are deleted on RemoveDialogApply.
            ContextMenuUIEvent.Remove -> {
                _contextMenuUIState.update {
                    it.copy(dialog = ContextDialog.Remove)
                }
            }

            ContextMenuUIEvent.RemoveDialogApply -> {
                removeFiles()
            }

            // Cancel closes the whole menu instead of clearing dialog, so the state keeps
            // ContextDialog.Remove.
            ContextMenuUIEvent.RemoveDialogCancel -> {
                navigationManager.navigateTo(NavDestination.Back.createRoute())
            }
        }
    }

    /**
     * Removes the selected files.
     *
     * @return A [Job] that represents the coroutine that is removing the files.
     */
    private fun removeFiles(): Job = viewModelScope.launch(Dispatchers.IO) {
        // Selections are cleared first, so they are dropped even when there is nothing to delete.
        selectionService.clearSelections()
        if (parameters == null) {
            navigationManager.navigateTo(NavDestination.Back.createRoute())
            return@launch
        }

        val list = parameters.filePathList
        if (list == null) {
            navigationManager.navigateTo(NavDestination.Back.createRoute())
            return@launch
        }

        // Runs on Dispatchers.IO, so file and database work stay off the main thread. Paths are
        // handled in list order, and each file is removed before its history row is deleted by the
        // same path.
        list.forEach { file ->
            File(file.path).removeFiles()
            historyDao.delete(file.path)
        }

        // Navigates back only after every listed path has been handled.
        navigationManager.navigateTo(NavDestination.Back.createRoute())
    }
}

fun File.removeFiles() {
    try {
        val file = File(this.path)
        file.deleteRecursively()
        // If the path survives recursive deletion, retry once on its canonical, link-resolved
        // path.
        if (file.exists()){
            file.canonicalFile.delete()
        }
    } catch (e: Exception) {
        Timber.e("removeFiles")
        Timber.e(e)
    }
}
