/*
 * Extracts archives built by test code with zip4j, Commons Compress and JBindingManager. The tests
 * drive Home, the archive preview and the extract screens, and watch the job through the UI, the
 * extract history and the worker DAO. until polls with host settles in between and fails with the
 * printed tree. tap waits for its text, taps the first substring match and settles. Extract here
 * puts an archive's contents into a folder named after it, so docs.zip holding docs/a.txt yields
 * docs/docs/a.txt, which is what assertDocs checks.
 */
package app.ui.screens.extracting

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.AppHost
import app.selectOnHome
import app.mivito.jbinding.JBindingManager
import app.room.HistoryType
import kotlinx.coroutines.runBlocking
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.io.OutputStream
import kotlin.random.Random
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream

/** Archives made with the libraries, extracted from the app's home through the screens and ExtractWorker. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class ExtractTest {
    @get:Rule val host = AppHost()
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val tmp = TemporaryFolder()

    /** A folder "docs" holding a.txt and sub/b.txt. */
    private fun docs(): File = tmp.newFolder("docs").also {
        File(it, "a.txt").writeText("alpha"); File(it, "sub").mkdir(); File(it, "sub/b.txt").writeText("beta")
    }

    private fun until(ms: Long = 20000, ok: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!ok()) {
            // The deadline is checked only while ok is false, so a condition that is already true
            // returns at once; on timeout the failure message is the printed tree.
            check(System.currentTimeMillis() < end) { compose.onRoot(useUnmergedTree = true).printToString(100) }
            host.settle(200)
        }
    }

    /**
     * Matches by substring, so Extract here also finds Extract here (1).
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun tap(text: String) {
        until { shown(text) }
        // Takes the first of possibly several matches, then settles 300 so the screen can react.
        compose.onAllNodesWithText(text, substring = true)[0].performClick()
        host.settle(300)
    }

    /**
     * Returns the paths of the extract history entries.
     */
    private fun history() = runBlocking { host.app.historyDao.getAll(HistoryType.EXTRACT) }.map { it.path }

    private fun assertDocs(dir: File) {
        assertEquals("alpha", File(dir, "docs/a.txt").readText())
        assertEquals("beta", File(dir, "docs/sub/b.txt").readText())
    }

    @Test
    fun zipExtractsHereThroughTheWorkerWithProgressAndHistory() {
        ZipFile(File(host.storage, "docs.zip")).addFolder(docs())
        host.startMain()
        tap("docs.zip"); tap("Extract all"); tap("Extract here")
        // For this one-archive job, the progress screen reads Extracting with 1 / 1.
        until { shown("Extracting") && shown("1 / 1") }
        until { history().isNotEmpty() && !shown("Extracting") }
        assertDocs(File(host.storage, "docs"))
        assertEquals(listOf(File(host.storage, "docs").path), history())
        // A finished job leaves no row in the worker DAO.
        assertEquals(0, runBlocking { host.app.workerDao.getAll() }.size)
    }

    /** Writes docs/a.txt and docs/sub/b.txt as TAR entries. */
    private fun tar(out: OutputStream) = TarArchiveOutputStream(out).use { t ->
        for ((name, text) in listOf("docs/a.txt" to "alpha", "docs/sub/b.txt" to "beta")) {
            // Each entry's size must be set before its bytes are written, because TAR stores it in
            // the header.
            t.putArchiveEntry(TarArchiveEntry(name).apply { size = text.length.toLong() }); t.write(text.toByteArray()); t.closeArchiveEntry()
        }
    }

    @Test
    fun sevenZipToAChosenFolderAndTarHereThrough7ZipJBinding() {
        SevenZOutputFile(File(host.storage, "docs.7z")).use { z ->
            for (f in docs().walk().filter { it.isFile }) {
                // Entry names are docs/ plus the path under tmp's docs folder, so sub/b.txt is
                // stored as docs/sub/b.txt.
                z.putArchiveEntry(z.createArchiveEntry(f, "docs/" + f.relativeTo(tmp.root.resolve("docs")).path)); z.write(f.readBytes()); z.closeArchiveEntry()
            }
        }
        tar(File(host.storage, "docs.tar").outputStream())
        File(host.storage, "out").mkdir()
        host.startMain()
        tap("docs.7z"); tap("Extract all"); tap("Extract to folder")
        tap("out"); host.settle(1000)
        // After out is picked in the folder chooser, the last clickable node confirms the choice.
        compose.onAllNodes(hasClickAction()).onLast().performClick(); host.settle(500)
        // A screen showing Extract to and out follows, and it is confirmed the same way.
        until { shown("Extract to") && shown("out") }
        compose.onAllNodes(hasClickAction()).onLast().performClick()
        until { history().size == 1 }
        // Extracting into out still adds the archive-named folder: out/docs/docs/a.txt.
        assertDocs(File(host.storage, "out/docs"))
        // Phone returns to the storage root before the TAR is extracted there.
        tap("Phone"); tap("docs.tar"); tap("Extract all"); tap("Extract here")
        until { history().size == 2 }
        assertDocs(File(host.storage, "docs"))
    }

    @Test
    fun tarGzGzAndBz2ThroughCommonsCompress() {
        // Closing the tar stream also closes the gzip stream it wraps, which writes the gzip
        // trailer.
        tar(GzipCompressorOutputStream(File(host.storage, "docs.tar.gz").outputStream()))
        GzipCompressorOutputStream(File(host.storage, "notes.txt.gz").outputStream()).use { it.write("gamma".toByteArray()) }
        BZip2CompressorOutputStream(File(host.storage, "memo.txt.bz2").outputStream()).use { it.write("delta".toByteArray()) }
        host.startMain()
        for ((n, archive) in listOf("docs.tar.gz", "notes.txt.gz", "memo.txt.bz2").withIndex()) {
            tap(archive); tap("Extract here")
            // Each archive adds one history row, so n+1 rows mean archive n has finished before
            // the next one starts.
            until { history().size == n + 1 }
            tap("Phone")
        }
        assertDocs(File(host.storage, "docs"))
        // A single compressed file loses both extensions in its folder name: notes.txt.gz gives
        // notes/notes.txt.
        assertEquals("gamma", File(host.storage, "notes/notes.txt").readText())
        assertEquals("delta", File(host.storage, "memo/memo.txt").readText())
    }

    @Test
    fun previewListsTheEntriesAndExtractsOnlyTheSelected() {
        ZipFile(File(host.storage, "docs.zip")).addFolder(docs())
        host.startMain()
        tap("docs.zip")
        until { shown("docs/sub/b.txt") && shown("docs/a.txt") }
        // Tapping an entry selects it, and the button then shows the count: Extract here (1).
        tap("docs/a.txt"); tap("Extract here (1)"); tap("Extract here")
        until { history().isNotEmpty() }
        assertEquals("alpha", File(host.storage, "docs/docs/a.txt").readText())
        // Only the selected entry is extracted; the sibling folder sub stays out.
        assertFalse(File(host.storage, "docs/docs/sub").exists())
        // A solid 7z, as the app makes it, where legend.txt is packed before the folder's files.
        val atlas = tmp.newFolder("atlas")
        File(atlas, "maps").mkdir(); File(atlas, "maps/north.txt").writeText("n"); File(atlas, "maps/south.txt").writeText("s")
        File(atlas, "legend.txt").writeText("key")
        JBindingManager.compress(arrayOf(File(atlas, "maps").path, File(atlas, "legend.txt").path), File(host.storage, "atlas.7z").path) {}
        tap("Phone"); tap("atlas.7z")
        until { shown("legend.txt") }
        // onNodeWithText matches the whole text, so it hits the row reading exactly maps, where
        // tap's substring match could land on another node containing maps.
        compose.onNodeWithText("maps").performClick(); host.settle(300)
        tap("Extract here (1)"); tap("Extract here")
        until { history().size == 2 }
        assertEquals("n", File(host.storage, "atlas/maps/north.txt").readText())
        // Selecting the maps folder extracts only its files, even though legend.txt was packed
        // before them.
        assertEquals(listOf("maps"), File(host.storage, "atlas").list()!!.toList())
    }

    /** Selects [names] on Home, taps the selection bar's extract (the third of its four equal parts), then Extract here. */
    private fun extractFromSelection(vararg names: String) {
        compose.selectOnHome(host, *names)
        val bar = compose.onNodeWithText("${names.size} items").fetchSemanticsNode().boundsInRoot
        // The bar is split into four equal parts across the width, so the third spans 0.5 to 0.75
        // and its centre is at 0.625. The y coordinate is the centre of the N items text.
        compose.onRoot().performTouchInput { click(Offset(width * 0.625f, bar.center.y)) }
        tap("Extract here")
    }

    @Test
    fun hiddenProgressStaysHiddenUntilTheQueueIsDone() {
        ZipFile(File(host.storage, "one.zip")).addFolder(docs())
        // Reuses the docs folder made for one.zip, because docs() can only be called once.
        ZipFile(File(host.storage, "two.zip")).addFolder(File(tmp.root, "docs"))
        host.startMain()
        extractFromSelection("one.zip", "two.zip")
        tap("Hide")
        until { !shown("Extracting") }
        // Waits until the queue empties or the progress screen returns; the next line requires
        // that the queue emptied first.
        until { runBlocking { host.app.workerDao.getAll() }.isEmpty() || shown("Extracting") }
        assertFalse(shown("Extracting"))
        assertEquals(2, host.storage.walk().count { it.name == "b.txt" }) // both archives extracted
    }

    @Test
    fun eachErrorDialogNamesItsOwnArchive() {
        File(host.storage, "bad.zip").writeBytes(Random(2).nextBytes(4096))
        // 16 MiB of random data keeps big.zip extracting long enough for an error dialog to show
        // while it runs.
        val big = File(tmp.root, "big.bin").apply { outputStream().use { o -> repeat(16) { o.write(Random(it).nextBytes(1 shl 20)) } } }
        ZipFile(File(host.storage, "big.zip")).addFile(big)
        File(host.storage, "text.7z").writeText("plain text, not 7z")
        host.startMain()
        extractFromSelection("bad.zip", "big.zip", "text.7z")
        val error = hasText("Failed to extract the archive", substring = true)
        // Takes the first Text of each error node; the checks compare these with archive file
        // names.
        fun named() = compose.onAllNodes(error).fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].first().text }
        // The queue's order follows the selection's. While the worker goes on (big.zip extracts with its progress), the
        // error dialog names only archives that failed.
        val notFailed = mutableSetOf<String>()
        until(60000) {
            val names = named()
            val rows = runBlocking { host.app.workerDao.getAll() }
            // Any dialog naming an archive that has no failed worker row is recorded, and this set
            // must stay empty.
            notFailed += names - rows.filter { it.isError }.map { File(it.archiveFile).name }.toSet()
            // Polling ends once exactly two rows remain and both are errors.
            rows.size == 2 && rows.all { it.isError }
        }
        assertEquals(setOf<String>(), notFailed)
        val first = named().single()
        compose.onNode(hasClickAction() and hasAnyAncestor(error)).performClick()
        // Dismissing the first dialog must bring up the one for the other failed archive.
        until { named() == listOf("bad.zip", "text.7z") - first }
        compose.onNode(hasClickAction() and hasAnyAncestor(error)).performClick()
        until { !shown("Failed to extract the archive") }
    }

    @Test
    fun wrongZipPasswordIsAskedAgainAndTheRightOneExtracts() {
        val params = ZipParameters().apply { isEncryptFiles = true; encryptionMethod = EncryptionMethod.ZIP_STANDARD }
        ZipFile(File(host.storage, "docs.zip"), "pw".toCharArray()).addFolder(docs(), params)
        host.startMain()
        tap("docs.zip"); tap("Extract all"); tap("Extract here")
        // The first password is wrong and must bring the prompt back with Incorrect password; the
        // second one extracts.
        for (password in listOf("nope", "pw")) {
            until { shown("Enter password") }
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(password)
            compose.onAllNodes(hasClickAction()).onLast().performClick()
            host.settle(300)
            if (password == "nope") until { shown("Incorrect password") }
        }
        until { history().isNotEmpty() }
        assertDocs(File(host.storage, "docs"))
    }

    @Test
    fun fileThatIsNoArchiveEndsInTheErrorDialog() {
        File(host.storage, "notes.txt.gz").writeText("plain text, not gzip")
        host.startMain()
        tap("notes.txt.gz"); tap("Extract here")
        until { shown("Failed to extract the archive") }
        // A failed job keeps exactly one worker row, marked as an error.
        assertEquals(listOf(true), runBlocking { host.app.workerDao.getAll() }.map { it.isError })
    }

    @Test
    fun cancelStopsTheRunningExtraction() {
        ZipFile(File(host.storage, "docs.zip")).addFolder(docs())
        host.startMain()
        tap("docs.zip"); tap("Extract all"); tap("Extract here")
        until { shown("Extracting") }
        // The cancel control is the first clickable node next to Extracting in the unmerged tree.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Extracting")), true)[0].performClick()
        host.settle(6000)
        // The only job under this tag must end CANCELLED, with nothing left in the worker DAO or
        // the history.
        val work = WorkManager.getInstance(host.app).getWorkInfosByTag("EXTRACT_WORKING_TAG").get()
        assertEquals(listOf(WorkInfo.State.CANCELLED), work.map { it.state })
        assertEquals(0, runBlocking { host.app.workerDao.getAll() }.size)
        assertEquals(emptyList<String>(), history())
        assertFalse(shown("Extracting"))
    }
}
