/*
 * Keeps the unarchiving settings screen in step with stored preferences. The state flow is seeded
 * once from the preferences manager when the view model is built. After that, each value event
 * writes the new value to preferences and then copies it into the immutable UI state, so the shown
 * and stored values agree. The back event only asks the navigation manager to leave and changes no
 * setting. The screen reads the read-only state and sends every user action through the single
 * event handler.
 */
package app.ui.screens.settings.unarchiving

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
class SettingsUnArchivingViewModel @Inject constructor(
    private val navigationManager: NavigationManager
) : ViewModel() {
    /**
     * The non-null assertion throws if the app's preferences manager has not been set before this
     * view model is created, so that setup must run first.
     */
    private val shs: SharedPreferencesManager = App.sharedPreferencesManager!!

    /**
     * Every field is seeded from stored preferences.
     */
    private val _state = MutableStateFlow(
        SettingsUnArchivingUIState(
            fileReplacementConfirmation = shs.settings.unArchiving.fileReplacementConfirmation,
            archiveSaveFolder = shs.settings.unArchiving.archiveSaveFolder,
            unicodeNameEncoding = shs.settings.unArchiving.unicodeNameEncoding,
            unpackIntoPacksWithNameArchive = shs.settings.unArchiving.unpackIntoPacksWithNameArchive,
            eachArchiveOwnFolder = shs.settings.unArchiving.eachArchiveOwnFolder,
            leaveCorruptedFiles = shs.settings.unArchiving.leaveCorruptedFiles,
            shareWindowAfterUnArchiving = shs.settings.unArchiving.shareWindowAfterUnArchiving,
        )
    )
    /**
     * Exposed under the read-only type, so screens collect the state while only the event handler
     * changes it.
     */
    val state: StateFlow<SettingsUnArchivingUIState> = _state

    fun handleSettingsUnArchivingEvent(
        event: SettingsUnArchivingUIEvent
    ) {
        when (event) {
            is SettingsUnArchivingUIEvent.UnpackIntoPacksWithNameArchive -> {
                // The preference is written before the state update, and every value branch below
                // keeps this same order.
                shs.settings.unArchiving.unpackIntoPacksWithNameArchive = event.value
                // `update` applies the copy to the current value atomically, so only this one
                // field changes and the other fields stay as they were.
                _state.update {
                    it.copy(unpackIntoPacksWithNameArchive = event.value)
                }
            }

            is SettingsUnArchivingUIEvent.ArchiveSaveFolder -> {
                shs.settings.unArchiving.archiveSaveFolder = event.value
                _state.update { it.copy(archiveSaveFolder = event.value) }
            }

            is SettingsUnArchivingUIEvent.EachArchiveOwnFolder -> {
                shs.settings.unArchiving.eachArchiveOwnFolder = event.value
                _state.update { it.copy(eachArchiveOwnFolder = event.value) }
            }

            is SettingsUnArchivingUIEvent.FileReplacementConfirmation -> {
                shs.settings.unArchiving.fileReplacementConfirmation = event.value
                _state.update { it.copy(fileReplacementConfirmation = event.value) }
            }

            is SettingsUnArchivingUIEvent.LeaveCorruptedFiles -> {
                shs.settings.unArchiving.leaveCorruptedFiles = event.value
                _state.update { it.copy(leaveCorruptedFiles = event.value) }
            }

            is SettingsUnArchivingUIEvent.ShareWindowAfterArchiving -> {
                shs.settings.unArchiving.shareWindowAfterUnArchiving = event.value
                _state.update { it.copy(shareWindowAfterUnArchiving = event.value) }
            }

            is SettingsUnArchivingUIEvent.UnicodeNameEncoding -> {
                shs.settings.unArchiving.unicodeNameEncoding = event.value
                _state.update { it.copy(unicodeNameEncoding = event.value) }
            }

            // Matched by equality rather than type, and it leaves both preferences and state
            // untouched.
            SettingsUnArchivingUIEvent.BackClicked -> {
                navigationManager.navigateTo(NavDestination.Back.createRoute())
            }
        }
    }
}
