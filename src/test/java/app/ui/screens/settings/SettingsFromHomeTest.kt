/*
 * Robolectric tests that open settings from the home gear and check their effects on the app. Most
 * tests change a setting, press Back twice, destroy the activity and start a new one through
 * `restart`, then look for the change. Native graphics mode lets `barColour` read real pixels from
 * the drawn window.
 */
package app.ui.screens.settings

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.matcher.ViewMatchers.isAssignableFrom
import app.AppHost
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import shared.translates.Locales
import shared.translates.ViewSelectLanguage
import shared.translates.ViewSelectLanguageItem
import app.mivito.zip4j.Zip4j
import app.ui.activity.ActivityMain
import app.ui.screens.search.tapTopBarIcon
import app.ui.screens.search.waitForText
import app.ui.theme.archiverDark
import app.ui.theme.archiverLight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsFromHomeTest {
    @get:Rule val host = AppHost()
    @get:Rule val compose = createEmptyComposeRule()

    /** Opens the settings row [row] from the home gear. */
    private fun openSettings(row: String) {
        // The rightmost top-bar icon is the gear.
        compose.tapTopBarIcon(0)
        compose.waitForText(row)
        // The row may start below the visible area, so it is scrolled into view before the tap.
        compose.onNodeWithText(row).performScrollTo().performClick()
        compose.waitForIdle()
    }

    private fun back(main: ActivityController<ActivityMain>) {
        main.get().onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
    }

    /** Closes the activity and opens it again, as the phone does after the app was left. */
    private fun restart(main: ActivityController<ActivityMain>) = main.pause().stop().destroy().let { host.startMain() }

    /** The colour of the selection bar at the foot of the home screen. */
    private fun barColour(main: ActivityController<ActivityMain>): Color {
        compose.waitForIdle()
        val root = main.get().window.decorView
        // Draws the decor view into an ARGB bitmap. The pixel sampled is at the horizontal centre,
        // 40 px above the bottom, inside the selection bar.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        return Color(bmp.getPixel(root.width / 2, root.height - 40))
    }

    @Test fun nightThemeDarkensTheAppAfterARestart() {
        val main = host.startMain()
        assertEquals(archiverLight.backgroundOnSecondary, barColour(main))
        openSettings("Theme")
        compose.onNodeWithText("Night mode").performClick()
        host.settle(1000) // the choice is stored before the screen goes, as a user's pause gives it
        back(main)
        back(main)
        val restarted = restart(main)
        // Polls, since the new activity may draw before the stored theme takes effect.
        compose.waitUntil(10_000) { barColour(restarted) == archiverDark.backgroundOnSecondary }
    }

    @Test fun hiddenFoldersAndCategoriesLeaveTheHomeScreen() {
        File(host.storage, ".hidden").mkdir()
        File(host.storage, "shown").mkdir()
        var main = host.startMain()
        compose.waitForText(".hidden")
        openSettings("Appearance")
        // Turns off hidden folders and the "Files by types" categories; after the restart,
        // `.hidden` and the Downloads tile must both be gone.
        compose.onNodeWithText("Show hidden files and folders").performClick()
        compose.onNodeWithText("Files by types").performClick()
        back(main)
        back(main)
        main = restart(main)
        compose.waitForText("shown")
        compose.onNodeWithText(".hidden").assertDoesNotExist()
        compose.onNodeWithText("Downloads").assertDoesNotExist()
    }

    @Test fun zipNameEncodingChosenIsKeptAndNamesTheEntries() {
        val main = host.startMain()
        openSettings("Archiving")
        // The current encoding is shown first; tapping it opens the choices.
        compose.onNodeWithText("UTF-8").performClick()
        compose.onNodeWithText("IBM866").performClick()
        back(main)
        back(main)
        restart(main)
        openSettings("Archiving")
        compose.onNodeWithText("IBM866").assertExists()
        val source = File(host.storage, "отчёт.txt").apply { writeText("x") }
        val zip = File(host.storage, "a.zip")
        // Compresses a file with a Cyrillic name; the first entry's name is read back with the
        // IBM866 charset chosen above.
        Zip4j.compress(arrayOf(source.path), zip.path, finishSuccess = null, progress = {})
        assertEquals("отчёт.txt", ZipFile(zip, charset("IBM866")).entries().nextElement().name)
    }

    @Test fun unarchivingRowOpensTheSaveFolderSetting() {
        val main = host.startMain()
        openSettings("Unarchiving")
        compose.waitForText("Folder for unpacked archives")
        back(main)
        compose.onNodeWithText("Theme").assertExists()
    }

    @Test fun arabicChosenTurnsTheAppRightToLeft() {
        val main = host.startMain()
        openSettings("English")
        lateinit var picker: ViewSelectLanguage
        // The language picker is a View, so Espresso is used to take hold of it.
        onView(isAssignableFrom(ViewSelectLanguage::class.java)).check { v, _ -> picker = v as ViewSelectLanguage }
        (picker.container.getChildAt(Locales.localesList.indexOfFirst { it.code == "ar" }) as ViewSelectLanguageItem).binding.clickable.performClick()
        // After the Arabic item is chosen by its index in `localesList`, this taps the clickable
        // node beside "Language" to apply it.
        compose.onNode(hasClickAction() and hasAnySibling(hasText("Language")), true).performClick()
        host.settle()
        assertTrue(main.get().isFinishing)
        // Applying the language finishes the activity and starts it again. That recorded intent is
        // used to build the new activity by hand.
        val restarted = shadowOf(main.get()).nextStartedActivity
        main.pause().stop().destroy()
        Robolectric.buildActivity(ActivityMain::class.java, restarted).setup()
        host.settle()
        // The title stands at the right and the gear at the left.
        assertTrue(compose.onNodeWithText("Archiver").fetchSemanticsNode().boundsInRoot.left > 160)
        compose.tapTopBarIcon(1)
        // Waits for the Arabic text after tapping the second icon from the right.
        compose.waitForText("عرب")
    }
}
