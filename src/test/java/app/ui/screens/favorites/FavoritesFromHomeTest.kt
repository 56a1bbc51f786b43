package app.ui.screens.favorites

import android.os.Environment
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.AppHost
import app.MediaTable
import app.ui.screens.search.waitForText
import app.utils.SharedPreferencesManager
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FavoritesFromHomeTest {
    @get:Rule val host = AppHost()
    @get:Rule val compose = createEmptyComposeRule()

    private fun file(path: String, dir: File = host.storage) = File(dir, path).apply { parentFile!!.mkdirs(); writeText(path) }

    @Test fun categoriesListTheirFilesOpenFoldersAndSelect() {
        // The recent panel under the category screen would list the same files.
        SharedPreferencesManager(host.app).settings.appearance.recentFiles = false
        // Robolectric keeps the public Downloads folder apart from the shared storage root.
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        MediaTable.of(file("a.zip", downloads), file("Docs/b.7z"), file("Docs/c.pdf"))
        file("Sub/deep.dat", downloads)
        val main = host.startMain().get()
        compose.onNodeWithText("Archives").performClick()
        compose.waitForText("b.7z")
        compose.onNodeWithText("a.zip").assertExists()
        compose.onNodeWithText("c.pdf").assertDoesNotExist()
        compose.onNodeWithText("ZIP").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("b.7z")).fetchSemanticsNodes().isEmpty() }
        compose.onNode(hasClickAction() and hasAnySibling(hasText("a.zip")), true).performClick()
        compose.waitForText("1 items")
        main.onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
        compose.onNodeWithText("ZIP").assertDoesNotExist()

        compose.onNodeWithText("Downloads").performClick()
        compose.waitForText("Sub")
        compose.onNodeWithText("Sub").performClick()
        compose.waitForText("deep.dat")
        main.onBackPressedDispatcher.onBackPressed()
        compose.waitForText("a.zip")
        main.onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
        compose.onNodeWithText("Sub").assertDoesNotExist()
    }
}
