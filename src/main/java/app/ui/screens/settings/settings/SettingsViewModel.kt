/*
 * Backs the settings screen: it publishes a state flow seeded with the language list and the
 * current language. At construction it fills in internal storage usage directly and SD card usage
 * on an IO coroutine. All UI events enter through handleSettingsEvent, which navigates, opens a
 * drive and then goes back, or saves a chosen language and then updates the state. The application
 * may be null, in which case there are no preferences and no SD path, so language choice and SD
 * card clicks do nothing.
 */
package app.ui.screens.settings.settings

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import android.os.StatFs
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import app.pref.ArchiverPreferences
import app.ui.navigation.NavDestination
import app.ui.navigation.NavigationManager
import app.ui.screens.home.DriveManager
import app.ui.screens.settings.settings.SettingsUIEvent.*
import com.simplemobiletools.commons.extensions.getSDCardPath
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import shared.SharedRate
import shared.translates.Locales
import timber.log.Timber

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val navigationManager: NavigationManager,
    application: Application? = null,
    private val driveManager: DriveManager,
    private val archiverPreferences: ArchiverPreferences,
) : ViewModel() {

    /**
     * Null when no application is given, which makes language selection a no-op.
     */
    private val pref: SharedPreferences? =
        application?.getSharedPreferences(preference_key, Context.MODE_PRIVATE)

    private val languages = SettingLanguage.SettingsLanguages

    private val _settingsUIState = MutableStateFlow(
        SettingsUIState(
            selectedLanguage = languages.firstOrNull {
                // The app's current language code (the chosen one, else the system's); a code
                // that matches no listed language falls back to SettingLanguage.Default.
                it.value == Locales.getCurrentLocaleCode()
            } ?: SettingLanguage.Default,
            languages = languages
        )
    )
    val settingsUIState: StateFlow<SettingsUIState> = _settingsUIState

    // получение объема хранилища
    private val root_path: String = Environment.getExternalStorageDirectory().path
    /**
     * Null without an application; both SD card paths check it before use.
     */
    private val sd_path = application?.baseContext?.getSDCardPath()

    /**
     * Kotlin runs this after the properties above, so root_path and sd_path are already set when
     * the two checks read them.
     */
    init {
        calculateMemory()
        checkSdCard()
    }

    private fun calculateMemory() {
        // Part 1: main phone memory
        val stat = StatFs(root_path)
        // Sizes are in GiB: the byte product is a Long, then divided three times by 1024, e.g.
        // 4096-byte blocks times 16,777,216 blocks gives 64.
        val sdTotal = stat.blockSizeLong * stat.blockCountLong / 1024f / 1024f / 1024f
        val sdAvailable = stat.blockSizeLong * stat.availableBlocksLong / 1024f / 1024f / 1024f
        // Used space is total minus available, in the same GiB units.
        val memory = sdTotal - sdAvailable

        _settingsUIState.update {
            it.copy(memory, sdTotal)
        }
    }

    fun handleSettingsEvent(event: SettingsUIEvent) {
        when (event) {
            BackClicked -> navigationManager.navigateTo(NavDestination.Back.createRoute())
            ExternalDriveClicked -> {
                driveManager.openDrive(root_path)
                // After opening a drive, the settings screen is left by reusing the BackClicked
                // branch.
                handleSettingsEvent(BackClicked)
            }

            SdCardClicked -> {
                // With no SD path the click is ignored and the screen stays.
                if (!sd_path.isNullOrEmpty()) {
                    driveManager.openDrive(sd_path)
                    handleSettingsEvent(BackClicked)
                }
            }

            SettingsAppearanceClicked -> navigationManager.navigateTo(NavDestination.Settings.AppearanceScreen.createRoute())
            SettingsArchivingClicked -> navigationManager.navigateTo(NavDestination.Settings.ArchivingScreen.createRoute())
            SettingsThemeClicked -> navigationManager.navigateTo(NavDestination.Settings.ThemeScreen.createRoute())
            SettingsUnArchivingClicked -> navigationManager.navigateTo(NavDestination.Settings.UnArchivingScreen.createRoute())

            is SelectedLanguage -> {
                pref?.let {
                    // The write, preference update, locale switch and state update run in this
                    // order on the main thread.
                    viewModelScope.launch(Dispatchers.Main) {
                        Timber.d("SelectedLanguage")
                        it.edit {
                            // Stored under APP_LANGUAGE in the private preference_key file as the
                            // language code.
                            putString(APP_LANGUAGE, event.language.value)
                        }
                        archiverPreferences.appLanguage(event.language.value)
                        Locales.setCurrentLocale(event.language.value)
                        _settingsUIState.update {
                            it.copy(selectedLanguage = event.language)
                        }
                    }
                }
            }
            RateClicked -> SharedRate.tryShowRateRightNow()
        }
    }

    private fun checkSdCard(): Job = viewModelScope.launch(Dispatchers.IO) {
        try {
            val path = sd_path
            // Skips when there is no SD path or it is the internal storage root, so the same
            // volume is not shown twice.
            if (path != null && path != root_path) {
                // Part 2 SD card
                val fileSD = File(path)
                val sdStat = StatFs(fileSD.path)
                val sdTotalSize = sdStat.blockSizeLong * sdStat.blockCountLong / 1024f / 1024f / 1024f
                val sdAvailSize = sdStat.blockSizeLong * sdStat.availableBlocksLong / 1024f / 1024f / 1024f
                val sdTotalStorage = sdTotalSize - sdAvailSize
                _settingsUIState.update {
                    it.copy(sdCardStorage = StorageData(sdTotalStorage, sdTotalSize))
                }
            }
        } catch (e: Exception) {
            // Any exception, such as StatFs rejecting the path, is only printed and leaves
            // sdCardStorage as it was.
            e.printStackTrace()
        }
    }

}
