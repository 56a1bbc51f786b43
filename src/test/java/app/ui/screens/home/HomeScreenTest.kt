/*
 * Robolectric tests that run the home screen on a 360×640 dp screen. They cover browsing the
 * storage panel and Back, sorting and the grid in the filter sheet, selection, the category tiles,
 * opening recent files through the FileProvider and switching to an SD card. Each test writes
 * files first and then calls `start()`, which drags the storage panel up. `panel()` finds that
 * panel's row by its drive label, so it works only after `start()`. `waitUntil` is the common
 * wait. It calls `host.settle(100)` on every poll. When it times out, it prints the unmerged
 * semantics tree and rethrows as an `AssertionError` named by `what`.
 */
package app.ui.screens.home

import android.content.Intent
import android.os.Environment
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildAt
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.swipe
import androidx.room.Room
import app.AppDatabase
import app.AppHost
import app.MediaTable
import app.room.HistoryItem
import app.ui.activity.ActivityMain
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.LocalDateTime
import java.time.ZoneId

/** The home screen as a person uses it: a phone-sized screen, files made in the phone's storage before the app starts. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeScreenTest {
    @get:Rule val host = AppHost()
    @get:Rule val compose = createEmptyComposeRule()

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size
    /**
     * The bound is 20 s. Any failure in the wait, not only a timeout, dumps the tree to a depth of
     * 100 before it is rethrown.
     */
    private fun waitUntil(what: String, done: () -> Boolean) = try {
        compose.waitUntil(20_000) { host.settle(100); done() }
    } catch (e: Throwable) {
        println(compose.onAllNodes(isRoot(), useUnmergedTree = true).printToString(100)); throw AssertionError(what, e)
    }
    private fun waitFor(text: String) = waitUntil(text) { shows(text) }
    /**
     * The content's length sets the file size, which the size-sorting test relies on.
     */
    private fun file(path: String, text: String = "x") = File(host.storage, path).apply { parentFile?.mkdirs(); writeText(text) }

    /** Starts the app and pulls the storage panel up over the category tiles, as a swipe does. */
    private fun start(): ActivityMain {
        val main = host.startMain().get()
        waitFor("Phone")
        // Swipes from the centre of the Phone label to y = -900 px over 300 ms, past the top of
        // the screen, so the panel is pulled fully up.
        compose.onNodeWithText("Phone").performTouchInput { swipe(center, center.copy(y = -900f), 300) }
        return main
    }
    /** The path panel's row: drive icon, path, filter icon, select-all radio. */
    private fun panel(drive: String = "Phone"): SemanticsNodeInteraction = compose.onNodeWithText(drive).onParent()
    /**
     * The clickable node whose parent holds the name is that row's radio.
     */
    private fun radioOf(name: String) = compose.onNode(hasClickAction() and hasParent(hasText(name)))
    /** Names of the listed .txt files, top to bottom. */
    private fun listed() = compose.onAllNodes(hasText(".txt", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
        .map { it.config[SemanticsProperties.Text].joinToString() }.filter { it.endsWith(".txt") }

    @Test
    fun storagePanelOpensAFolderAndBackReturnsUp() {
        // `Docs` holds one file and one empty folder.
        File(host.storage, "Docs/inner").mkdirs()
        file("Docs/a.txt")
        file("b.zip", "bb")
        val main = start()
        waitFor("b.zip")
        assertTrue(shows("Docs"))
        compose.onNodeWithText("Docs").performClick()
        waitUntil("Docs opened") { shows("a.txt") && shows("inner") && !shows("b.zip") }
        assertTrue("breadcrumb names the folder", shows("Docs"))
        main.onBackPressedDispatcher.onBackPressed()
        waitUntil("back at the root") { shows("b.zip") && !shows("a.txt") }
        // At the drive root Back leaves the app.
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun filterSheetSortsBySizeInTheChosenOrderAndShowsAGrid() {
        file("small.txt", "1")
        // Sizes are 1, 300 and 20 bytes.
        file("big.txt", "x".repeat(300))
        file("Mid.txt", "x".repeat(20))
        start()
        waitFor("Mid.txt")
        // Taps the second-last child, the filter icon.
        panel().onChildren().let { it[it.fetchSemanticsNodes().size - 2] }.performClick()
        waitFor("Size")
        compose.onNodeWithText("Size").performClick()
        compose.onNodeWithText("Descending").performClick()
        waitUntil("by size, descending") { listed() == listOf("big.txt", "Mid.txt", "small.txt") }
        compose.onNodeWithText("Ascending").performClick()
        waitUntil("by size, ascending") { listed() == listOf("small.txt", "Mid.txt", "big.txt") }
        compose.onNodeWithText("Name").performClick()
        // Name order ignores case: big, Mid, small. A case-sensitive order would put "Mid.txt"
        // first, since 'M' sorts before 'b'.
        waitUntil("by name, any case") { listed() == listOf("big.txt", "Mid.txt", "small.txt") }
        compose.onNodeWithText("Grid").performClick()
        fun top(name: String) = compose.onNodeWithText(name).fetchSemanticsNode().boundsInRoot.top
        // In name order `small.txt` is last and `big.txt` first, so equal tops mean all three
        // share one grid row.
        waitUntil("grid: one row") { top("small.txt") == top("big.txt") }
    }

    @Test
    fun selectionCountsItemsSelectsAllAndSurvivesOpeningAFolder() {
        file("a.txt")
        file("Docs/c.txt")
        file("Docs/d.txt")
        file("Docs/e.txt")
        start()
        waitFor("a.txt")
        radioOf("a.txt").performClick()
        waitFor("1 items")
        compose.onNodeWithText("Docs").performClick()
        waitFor("c.txt")
        assertTrue("selection kept in the folder", shows("1 items"))
        radioOf("c.txt").performClick()
        waitFor("2 items")
        // Select-all adds the folder's three files to the `a.txt` already chosen, giving 4. The
        // second tap below clears those three and leaves 1.
        panel().onChildren().onLast().performClick()
        waitFor("4 items")
        panel().onChildren().onLast().performClick()
        waitFor("1 items")
    }

    @Test
    fun categoriesListWhatTheyHold() {
        val files = listOf("a.zip", "notes.pdf", "photo.jpg", "tool.apk", "made.7z").map { file("Files/$it") }
        // Sets `a.zip`'s modification time to 03:04 on 2 January 2020, local time. Archives must
        // show it as "02.01.2020 03:04".
        files[0].setLastModified(LocalDateTime.of(2020, 1, 2, 3, 4).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
        MediaTable.of(*files.toTypedArray())
        // `dl.txt` is only in the public Downloads folder, not in `MediaTable`.
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "dl.txt").writeText("d")
        Room.databaseBuilder(host.app, AppDatabase::class.java, "ArchiveManager").build().apply {
            // A history row for `made.7z`, the file the History tile must list.
            runBlocking { historyDao().insert(HistoryItem.fromFile(files.last())) }
            close()
        }
        val main = host.startMain().get()
        mapOf("Archives" to "a.zip", "Downloads" to "dl.txt", "Documents" to "notes.pdf", "Media" to "photo.jpg",
            "APK files" to "tool.apk", "History" to "made.7z").forEach { (tile, held) ->
            waitFor(tile)
            // Recent files on the home may show the same name: the category adds one row of it.
            val before = count(held)
            compose.onNodeWithText(tile).performClick()
            waitUntil("$tile lists $held") { count(held) == before + 1 }
            // A row shows the file's own date, not the time it was listed.
            if (tile == "Archives") compose.onNodeWithText("02.01.2020 03:04", substring = true).assertExists()
            main.onBackPressedDispatcher.onBackPressed()
            waitUntil("$tile closed") { count(held) == before }
        }
    }

    @Test
    fun recentFilesListAndOpenInTheViewerThroughTheFileProvider() {
        val names = listOf("a.pdf", "b.docx", "c.zip", "notes.pdf")
        MediaTable.of(*names.map { file("Work/$it") }.toTypedArray())
        host.startMain()
        waitFor("a.pdf")
        compose.onNodeWithText("a.pdf").performClick()
        assertViewerStarted()
        // The home shows three; the Recent header opens the whole list.
        compose.onNodeWithText("Recent").performClick()
        waitUntil("all recent files") { names.all { shows(it) } }
        compose.onNodeWithText("notes.pdf").performClick()
        assertViewerStarted()
    }

    /**
     * `nextStartedActivity` takes the oldest recorded start off the queue, so each call checks the
     * intent of one tap. The intent must be a view action on a URI under `<package>.fileprovider`
     * that grants read permission.
     */
    private fun assertViewerStarted() {
        val started = shadowOf(host.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("${host.app.packageName}.fileprovider", started.data?.authority)
        assertTrue(started.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun driveSwitchListsTheSdCard() {
        // The phone keeps this app's files on a removable volume: the SD card.
        val cardFiles = host.app.getExternalFilesDirs(null).single()
        // Marking that volume removable makes the app offer it as the SD card.
        ShadowEnvironment.setExternalStorageRemovable(cardFiles, true)
        // The volume root is the part of the path before "/Android/data".
        val card = File(cardFiles.path.substringBefore("/Android/data"))
        File(card, "card.txt").writeText("c")
        file("phone.txt")
        start()
        waitFor("phone.txt")
        // Child 0 of the panel is the drive icon, which opens the drive chooser.
        panel().onChildAt(0).performClick()
        waitFor("SD card")
        compose.onNodeWithText("SD card").performClick()
        waitUntil("card listed") { shows("card.txt") && !shows("phone.txt") }
        // The panel row is now labelled with the card's name.
        panel("SD card").onChildAt(0).performClick()
        waitFor("Phone")
        compose.onNodeWithText("Phone").performClick()
        // The device root is read once per process, so under the test runner it may name an earlier test's folder.
        waitUntil("phone chosen") { shows("Phone") && !shows("card.txt") }
    }
}
