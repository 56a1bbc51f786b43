/*
 * Robolectric tests that start the whole app from its home screen and check the Archives and
 * Downloads categories, the second window's own category screen and the History list. Each test
 * first writes files under `host.storage` or the public Downloads folder and registers some of
 * them in `MediaTable`, or inserts history rows straight into the database. Only then does it
 * start the main activity through `AppHost` and drive it with the compose rule. The rule is
 * created empty because the activity sets its own content. Lists load in the background, so every
 * check after a tap waits for text rather than asserting at once.
 */
package app.ui.screens.favorites

import android.os.Environment
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.swipeLeft
import androidx.room.Room
import app.AppDatabase
import app.AppHost
import app.room.HistoryItem
import app.room.HistoryType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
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

    /**
     * Holds only for nodes laid out with a width above zero. The window swiped away keeps its
     * nodes in the semantics tree, so this tells the visible copy of a tile from the hidden one.
     */
    private val isOnScreen = SemanticsMatcher("is on screen") { it.boundsInRoot.width > 0f }

    /**
     * Writes the path itself as the content, so every file is non-empty. Missing parent folders
     * are made first; every path given has a folder part, so `parentFile` is present.
     */
    private fun file(path: String, dir: File = host.storage) = File(dir, path).apply { parentFile!!.mkdirs(); writeText(path) }

    @Test fun categoriesListTheirFilesOpenFoldersAndSelect() {
        // The recent panel under the category screen would list the same files.
        SharedPreferencesManager(host.app).settings.appearance.recentFiles = false
        // Robolectric keeps the public Downloads folder apart from the shared storage root.
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // Only these three files go into `MediaTable`. `deep.dat` below is not registered and is
        // reached only by browsing into the Downloads folder.
        MediaTable.of(file("a.zip", downloads), file("Docs/b.7z"), file("Docs/c.pdf"))
        file("Sub/deep.dat", downloads)
        val main = host.startMain().get()
        compose.onNodeWithText("Archives").performClick()
        compose.waitForText("b.7z")
        compose.onNodeWithText("a.zip").assertExists()
        // `c.pdf` is registered but is not an archive, so the Archives category leaves it out.
        compose.onNodeWithText("c.pdf").assertDoesNotExist()
        compose.onNodeWithText("ZIP").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("b.7z")).fetchSemanticsNodes().isEmpty() }
        // Searches the unmerged tree for the clickable node beside the `a.zip` text, which is the
        // row's select control; the selection bar then reads "1 items".
        compose.onNode(hasClickAction() and hasAnySibling(hasText("a.zip")), true).performClick()
        compose.waitForText("1 items")
        // A single Back leaves the category screen even while one item is still selected.
        main.onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
        compose.onNodeWithText("ZIP").assertDoesNotExist()

        compose.onNodeWithText("Downloads").performClick()
        compose.waitForText("Sub")
        compose.onNodeWithText("Sub").performClick()
        compose.waitForText("deep.dat")
        // The first Back returns from `Sub` to the Downloads listing, where `a.zip` shows again;
        // the second Back leaves Downloads.
        main.onBackPressedDispatcher.onBackPressed()
        compose.waitForText("a.zip")
        main.onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
        compose.onNodeWithText("Sub").assertDoesNotExist()
    }

    @Test fun secondWindowOpensItsOwnCategory() {
        // This setting adds a second window, reached by swiping left.
        SharedPreferencesManager(host.app).settings.appearance.twoWindows = true
        MediaTable.of(file("Docs/p.jpg"))
        host.startMain()
        compose.onRoot().performTouchInput { swipeLeft() }
        compose.waitForIdle()
        // The second window's tiles are the ones now on screen.
        compose.onAllNodesWithText("Media").filter(isOnScreen).onFirst().performClick()
        compose.waitForText("PHOTOS")
        compose.onNodeWithText("PHOTOS").assert(isOnScreen)
        compose.onRoot().performTouchInput { swipeRight() }
        compose.waitForIdle()
        // After swiping back, the second window's category screen is off screen, and exactly one
        // Media tile, the first window's, is visible.
        compose.onNodeWithText("PHOTOS").assert(!isOnScreen)
        compose.onAllNodesWithText("Media").filter(isOnScreen).assertCountEquals(1)
    }

    @Test fun historyListsTheArchivesMadeNewestFirst() {
        // Uses the same database name as the app, so the app reads these rows. The handle is
        // closed before the app starts.
        val db = Room.databaseBuilder(host.app, AppDatabase::class.java, "ArchiveManager").build()
        runBlocking {
            // The rows the compress and extract workers write when they finish
            db.historyDao().insert(HistoryItem.fromFile(file("Made/old.zip").apply { setLastModified(1_000_000) }))
            db.historyDao().insert(HistoryItem.fromFile(file("Made/new.zip")))
            // The extract row is made from the folder `out`, not from the file inside it.
            db.historyDao().insert(HistoryItem.fromFile(file("Made/out/x.txt").parentFile!!, HistoryType.EXTRACT))
        }
        db.close()
        host.startMain()
        compose.onNodeWithText("History").performClick()
        compose.waitForText("old.zip")
        // A smaller top means higher on screen.
        val top = { name: String -> compose.onNodeWithText(name).fetchSemanticsNode().boundsInRoot.top }
        assertTrue(top("new.zip") < top("old.zip"))
        compose.onNodeWithText("EXTRACT").performClick()
        // The EXTRACT tab drops the compress rows, so the test waits for `new.zip` to vanish and
        // then finds the folder row.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("new.zip")).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("out").assertExists()
    }
}
