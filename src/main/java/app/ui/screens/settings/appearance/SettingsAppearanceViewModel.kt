/*
 * Keeps the appearance settings screen in step with stored preferences. The view model reads each
 * flag from the shared preferences manager once, at construction, and exposes them as a read-only
 * state flow. Each toggle event writes the new value to preferences first and then copies it into
 * the state, so screen and storage match after each accepted change. A back press goes to the
 * navigation manager instead. File manager, files by type and recent files only change while at
 * least one of the other two is on.
 */
package app.ui.screens.settings.appearance

import android.app.Application
import androidx.lifecycle.ViewModel
import app.App
import dagger.hilt.android.lifecycle.HiltViewModel
import app.ui.navigation.NavDestination
import app.ui.navigation.NavigationManager
import app.utils.SharedPreferencesManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class SettingsAppearanceViewModel @Inject constructor(
    private val navigationManager: NavigationManager, private var application: Application? = null
) : ViewModel() {

    /**
     * Read once at construction; the non-null assertion throws if App has not set its manager
     * before this view model is created.
     */
    private val shs: SharedPreferencesManager = App.sharedPreferencesManager!!

    private val _state = MutableStateFlow(
        SettingsAppearanceUIState(
            filesByType = shs.settings.appearance.filesByType,
            recentFiles = shs.settings.appearance.recentFiles,
            fileManager = shs.settings.appearance.fileManager,
            twoWindows = shs.settings.appearance.twoWindows,
            archivesFirst = shs.settings.appearance.archivesFirst,
            hiddenFilesAndFolder = shs.settings.appearance.hiddenFilesAndFolder
        )
    )

    val state: StateFlow<SettingsAppearanceUIState> = _state


    fun handleSettingsAppearanceEvent(event: SettingsAppearanceUIEvent) {

        when (event) {
            SettingsAppearanceUIEvent.BackClicked -> navigationManager.navigateTo(NavDestination.Back.createRoute())
            is SettingsAppearanceUIEvent.ArchivesFirstChanged -> {
                shs.settings.appearance.archivesFirst = event.value
                _state.update {
                    it.copy(archivesFirst = event.value)
                }
            }
            is SettingsAppearanceUIEvent.FileManagerChanged -> {
                // The guard reads the current state, not preferences. Turning one of these three
                // off is ignored while the other two are off. For example, with only file manager
                // on, FileManagerChanged(false) leaves both preferences and state unchanged, so
                // the switch stays on.
                if (_state.value.filesByType || _state.value.recentFiles) {
                    shs.settings.appearance.fileManager = event.value
                    _state.update {
                        it.copy(fileManager = event.value)
                    }
                }
            }
            is SettingsAppearanceUIEvent.FilesByTypeChanged -> {
                if (_state.value.fileManager || _state.value.recentFiles) {
                    shs.settings.appearance.filesByType = event.value
                    _state.update {
                        it.copy(filesByType = event.value)
                    }
                }
            }
            is SettingsAppearanceUIEvent.HiddenFilesAndFolderChanged -> {
                shs.settings.appearance.hiddenFilesAndFolder = event.value
                _state.update {
                    it.copy(hiddenFilesAndFolder = event.value)
                }
            }
            is SettingsAppearanceUIEvent.RecentFilesChanged -> {
                if (_state.value.fileManager || _state.value.filesByType) {
                    shs.settings.appearance.recentFiles = event.value
                    _state.update {
                        it.copy(recentFiles = event.value)
                    }
                }
            }
            is SettingsAppearanceUIEvent.TwoWindowsChanged -> {
                shs.settings.appearance.twoWindows = event.value
                _state.update {
                    it.copy(twoWindows = event.value)
                }
            }
        }

    }

}
