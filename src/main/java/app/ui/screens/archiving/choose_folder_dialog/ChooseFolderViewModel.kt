/*
 * Drives a folder-picker screen: a DirectoryService lists folders and path breadcrumbs, while one
 * MutableStateFlow of ChooseFolderUIState carries the current path, filter settings, open dialog
 * and SD card path to the UI. UI events come in through handleChooseFolderEvent, which updates
 * that state, tells the service to open a folder or change root, or navigates away. The service's
 * directory state is collected back into currentDirectoryPath, so folder changes made by the
 * service reach the UI state. An SD card lookup starts from init on the IO dispatcher and fills in
 * sd_card_path when it finishes.
 */
package app.ui.screens.archiving.choose_folder_dialog

import android.app.Application
import android.os.Environment
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.App
import app.file.DirectoryService
import app.ui.navigation.NavDestination
import app.ui.navigation.NavigationManager
import app.ui.screens.home.DrivePanelEvent
import app.ui.screens.home.FilterData
import app.ui.screens.home.FilterDialogEvent
import app.ui.screens.home.StorageItemData
import app.utils.FilterOrder
import com.simplemobiletools.commons.extensions.getInternalStoragePath
import com.simplemobiletools.commons.extensions.getSDCardPath
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class ChooseFolderViewModel @Inject constructor(private val navigationManager: NavigationManager,private var application: Application? = null) : ViewModel() {
    private val preferences = App.sharedPreferencesManager
    private val device_root_path = Environment.getExternalStorageDirectory().path
    /**
     * Falls back to an empty string when no Application is supplied; it is used both as the
     * service's starting paths and as the first currentDirectoryPath.
     */
    private var root_path: String = application?.baseContext?.getInternalStoragePath()?:""
    private val _items: SnapshotStateList<StorageItemData> = mutableStateListOf()

    /**
     * Built with root_path for both path arguments and the filter stored in preferences;
     * collectWindow starts at once, so the UI state follows each directory the service opens.
     */
    private val directoryService: DirectoryService =  DirectoryService(
        null,
        viewModelScope,
        root_path,
        root_path,
        FilterData.getFromPreferences(preferences),
        application
    ).also { collectWindow(it) }

    // Mirrors the service's current directory into the UI state
    private fun collectWindow(service: DirectoryService){
        // Runs on the main dispatcher, so each emitted directoryPath is written into the UI state
        // on the main thread.
        viewModelScope.launch(Dispatchers.Main) {
            service.directoryState.collect { directoryState ->
                _chooseFolderUIState.update { it.copy(currentDirectoryPath = directoryState.directoryPath) }
            }

        }
    }
    /**
     * Declared after directoryService because the initial state shares the service's storageItems
     * and pathItems lists; the filter is read from preferences again here, apart from the one
     * given to the service.
     */
    private val _chooseFolderUIState = MutableStateFlow(
       ChooseFolderUIState(
           items = directoryService.storageItems,
           pathItems = directoryService.pathItems,
           currentDirectoryPath = root_path,
           filterData = FilterData.getFromPreferences(preferences)
       )
    )
    val chooseFolderUIState: StateFlow<ChooseFolderUIState> = _chooseFolderUIState


    /**
     * Filter and dialog events change only the state flow, folder events go to directoryService,
     * and create-folder or settings go through navigationManager; Apply, Cancel and BackClicked
     * are accepted but do nothing.
     */
    fun handleChooseFolderEvent(event: ChooseFolderUIEvent){
        when (event){
            ChooseFolderUIEvent.CreateFolder -> navigationManager.navigateTo(NavDestination.CreateFolderDialog.createRoute(_chooseFolderUIState.value.currentDirectoryPath))
            is ChooseFolderUIEvent.FilterEvent -> when(event.event){
                // Apply and Close both only dismiss the dialog, since sort changes are pushed to
                // the service as each one happens.
                FilterDialogEvent.Apply -> {
                    _chooseFolderUIState.update { it.copy(dialog = null) }
                }
                FilterDialogEvent.Close -> {
                    _chooseFolderUIState.update { it.copy(dialog = null) }
                }
                is FilterDialogEvent.SortOrderChanged -> {
                    // State is updated first and then read back for the service, so the service
                    // sorts with the value the UI shows; for example isDescending = true gives
                    // FilterOrder.Descending.
                    _chooseFolderUIState.update { it.copy(filterData = it.filterData.copy(order = if (event.event.isDescending) FilterOrder.Descending else FilterOrder.Ascending)) }
                    directoryService.updateFilter(_chooseFolderUIState.value.filterData)
                }
                is FilterDialogEvent.SortTypeChanged -> {
                    _chooseFolderUIState.update { it.copy(filterData = it.filterData.copy(sortBy = event.event.type)) }
                    directoryService.updateFilter(_chooseFolderUIState.value.filterData)
                }

                is FilterDialogEvent.ViewAsChanged -> {
                    // The view mode stays in UI state only and is not passed to directoryService.
                    _chooseFolderUIState.update { it.copy(filterData = it.filterData.copy(viewAs = event.event.viewAs)) }
                }
            }
            is ChooseFolderUIEvent.Launch -> {
                Timber.d("ChooseFolderUIEvent.Launch ${event.path}")
                // The stored filter is re-read on every launch; a null path reopens the folder the
                // UI state last showed.
                directoryService.filterData = FilterData.getFromPreferences(preferences)
                if (event.path == null ) directoryService.openFolder(_chooseFolderUIState.value.currentDirectoryPath)
                else directoryService.openFolder(event.path)
            }
            is ChooseFolderUIEvent.ItemEvent.Clicked -> {
                directoryService.openFolder(event.item.path){}
            }
            ChooseFolderUIEvent.SelectDriveDialogEvent.Cancel -> _chooseFolderUIState.update { it.copy(dialog = null) }
            ChooseFolderUIEvent.SelectDriveDialogEvent.Device -> {
                // The shown path is set to the device root at once instead of waiting for the
                // directory collector.
                directoryService.changeRoot(device_root_path)
                _chooseFolderUIState.update { it.copy(currentDirectoryPath = device_root_path, dialog = null) }
            }
            ChooseFolderUIEvent.SelectDriveDialogEvent.SDCard -> {
                // The root changes only when an SD card path was found; otherwise the current path
                // is kept and the dialog still closes.
                _chooseFolderUIState.value.sd_card_path?.let { directoryService.changeRoot(it) }
                _chooseFolderUIState.update { it.copy(currentDirectoryPath = _chooseFolderUIState.value.sd_card_path?:it.currentDirectoryPath, dialog = null) }
            }
            ChooseFolderUIEvent.SettingsClicked -> navigationManager.navigateTo(NavDestination.SettingsScreen.createRoute())
            is ChooseFolderUIEvent.PanelEvent -> when (event.event){
                DrivePanelEvent.AllSelectionChanged -> {}
                DrivePanelEvent.DriveClicked -> {
                    // With no SD card, or one equal to the device root, there is nothing to
                    // choose, so this re-enters the handler as HomeClicked; otherwise the drive
                    // picker dialog opens.
                    if (_chooseFolderUIState.value.sd_card_path.isNullOrEmpty() || _chooseFolderUIState.value.sd_card_path==device_root_path) handleChooseFolderEvent(ChooseFolderUIEvent.PanelEvent(DrivePanelEvent.HomeClicked))
                    else _chooseFolderUIState.update { it.copy(dialog = ChooseFolderDialog.SelectDriveDialog) }
                }
                DrivePanelEvent.FilterClicked -> {_chooseFolderUIState.update { it.copy(dialog = ChooseFolderDialog.Filter) }}
                DrivePanelEvent.HomeClicked -> {
                    // Goes back to whichever root directoryService holds at this moment.
                    directoryService.openFolder(directoryService.rootPath){}
                }
                is DrivePanelEvent.ItemClicked -> {
                    directoryService.openFolder(event.event.item.path){}
                }
            }
            ChooseFolderUIEvent.Apply-> {}
            ChooseFolderUIEvent.Cancel -> {}
            ChooseFolderUIEvent.BackClicked -> {}
        }
    }





    // Publishes the SD card path when one exists and differs from internal storage
    private fun checkSdCard(): Job {
        // The lookup runs off the main thread and writes to the state flow when it completes.
        return viewModelScope.launch(Dispatchers.IO) {
            val sd_card_path = application?.baseContext?.getSDCardPath()
            Timber.d("checkSdCard getSDCardPath:$sd_card_path root:$device_root_path")
            // An empty result, or one equal to root_path, is stored as null; for example a lookup
            // returning the internal storage path leaves sd_card_path null.
            _chooseFolderUIState.update { it.copy(sd_card_path = sd_card_path?.takeIf { p->p.isNotEmpty()&&p!=root_path }) }

        }
    }







    /**
     * Placed after all property initializers, so the state flow exists before checkSdCard writes
     * to it.
     */
    init {
        checkSdCard()

    }
}
