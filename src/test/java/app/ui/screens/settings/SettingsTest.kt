package app.ui.screens.settings

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.DataStoreModule
import app.file.DirectoryService
import app.pref.ArchiverPreferences
import app.ui.navigation.NavigationManager
import app.ui.screens.home.DriveManager
import app.ui.screens.home.FilterData
import app.ui.screens.settings.settings.SettingsViewModel
import app.ui.screens.settings.theme.SettingsThemeEvent
import app.ui.screens.settings.theme.SettingsThemeViewModel
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.archiverDark
import app.ui.theme.archiverLight
import app.utils.AppTheme
import app.utils.SharedPreferencesManager
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shared.translates.Locales
import shared.translates.ViewSelectLanguage
import shared.translates.ViewSelectLanguageItem

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsTest {
    @get:Rule val tmp = TemporaryFolder()
    private val app get() = RuntimeEnvironment.getApplication()

    private fun settle(done: () -> Boolean) {
        repeat(300) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); if (done()) return; Thread.sleep(10) }
    }

    /** Night chosen in the theme settings is kept and darkens the app's theme even on a light system. */
    @Test fun nightThemeIsKeptAndApplied() {
        val store = DataStoreModule.providePreferencesDataStore(app)
        SettingsThemeViewModel(ArchiverPreferences(store)).handleExtractingEvent(SettingsThemeEvent.ChangeTheme(AppTheme.Night))
        val next = SettingsThemeViewModel(ArchiverPreferences(store))
        settle { next.state.value.theme == AppTheme.Night }
        var background = archiverLight.background
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        screen.get().setContent {
            ArchiverFileManagerTheme(darkTheme = false, viewModel = next) {
                background = ArchiverFileManagerTheme.colors.background
            }
        }
        screen.pause().stop().destroy()
        assertEquals(archiverDark.background, background)
    }

    /** Hidden folders switched off in the appearance settings are left out of the folder listing. */
    @Test fun hiddenFoldersLeaveTheListing() {
        SharedPreferencesManager(app).settings.appearance.hiddenFilesAndFolder = false
        File(tmp.root, ".hidden").mkdir()
        File(tmp.root, "shown").mkdir()
        val s = DirectoryService(rootPath = tmp.root.path, application = app)
        s.updateFilter(FilterData.getFromPreferences(SharedPreferencesManager(app)))
        s.openFolder(tmp.root.path)
        settle { s.storageItems.isNotEmpty() }
        assertEquals(listOf("shown"), s.storageItems.map { it.name })
    }

    /** A language picked in the settings' picker is kept and is the one the language row shows. */
    @Test fun languageLabelShowsTheChoice() {
        Locales.init(app)
        val picker = ViewSelectLanguage(Robolectric.buildActivity(ComponentActivity::class.java).setup().get())
        (picker.container.getChildAt(Locales.localesList.indexOfFirst { it.code == "de" }) as ViewSelectLanguageItem)
            .binding.clickable.performClick()
        picker.applySelectedLanguage()
        Locales.init(app)
        val vm = SettingsViewModel(NavigationManager(), app, DriveManager(), ArchiverPreferences(DataStoreModule.providePreferencesDataStore(app)))
        assertEquals("Deutsch", vm.settingsUIState.value.selectedLanguage.language)
    }
}
