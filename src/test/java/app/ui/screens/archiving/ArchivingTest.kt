/*
 * Drives archive creation end to end with Compose test rules. Each test writes files into the
 * host's storage, selects them on Home, fills in the settings screen and applies, then polls until
 * the worker is done. The results are checked on disk with zip4j, 7-Zip-JBinding and Commons
 * Compress, and in the history DAO's compressed list. archiveFromHome must come first, because
 * toggle, apply and the waits all act on screens it leads to.
 */
package app.ui.screens.archiving

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.AppHost
import app.selectOnHome
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import net.sf.sevenzipjbinding.SevenZip
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Creating archives from Home: select, Archive (or Add to archive), the settings screen, the compress worker, the result on disk. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class ArchivingTest {
    @get:Rule val host = AppHost()
    /**
     * The empty rule launches no activity of its own; it works on the one that host.startMain
     * opens.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /** Makes note.txt, docs/a.txt, docs/sub/b.txt and docs/big.bin, opens Home, selects [names] and taps the selection bar's first button. */
    private fun archiveFromHome(vararg names: String = arrayOf("docs"), button: Int = 1) {
        val docs = File(host.storage, "docs").apply { mkdirs() }
        File(docs, "a.txt").writeText("alpha")
        File(docs, "sub").mkdir(); File(docs, "sub/b.txt").writeText("beta")
        // The 200 000 random bytes come from a fixed seed and don't shrink under deflate, so the
        // split test gets a predictable size.
        File(docs, "big.bin").writeBytes(Random(1).nextBytes(200_000))
        File(host.storage, "note.txt").writeText("gamma")
        host.startMain()
        compose.selectOnHome(host, *names)
        val items = compose.onNodeWithText("${names.size} items").fetchSemanticsNode().boundsInRoot
        compose.onAllNodes(hasClickAction() and inRowOf(items))[button].performClick()
    }

    /**
     * Matches nodes whose vertical extent overlaps r. A node from y=10 to 30 is in the row of a
     * rect from 20 to 60; a node ending at 20 is not, because 20 > 20 fails.
     */
    private fun inRowOf(r: Rect) = SemanticsMatcher("in the row of $r") { it.boundsInRoot.top < r.bottom && it.boundsInRoot.bottom > r.top }

    /**
     * Clicks the toggleable node in the same row as the given title text, whichever node in that
     * row carries the toggle.
     */
    private fun toggle(title: String) = compose.onNode(isToggleable() and inRowOf(compose.onNodeWithText(title).fetchSemanticsNode().boundsInRoot)).performClick()
    /**
     * The apply control is taken to be the last clickable node in the tree.
     */
    private fun apply() = compose.onAllNodes(hasClickAction()).onLast().performClick()
    /**
     * Polls for up to 30 seconds and calls host.settle(100) before each check, so the worker and
     * the UI can advance between checks.
     */
    private fun waitUntil(done: () -> Boolean) = compose.waitUntil(30_000) { host.settle(100); done() }
    private fun waitFor(text: String) = waitUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    /**
     * These are the file names of the compressed history entries; each part of a split archive
     * that gets recorded appears under its own name.
     */
    private fun compressed() = runBlocking { host.app.historyDao.getCompressed() }.map { File(it.path).name }

    @Test
    fun zipWithNameLevelPasswordAndSplit() {
        archiveFromHome()
        compose.onNode(hasSetTextAction() and hasText("docs")).performTextReplacement("pack")
        compose.onNodeWithText("Maximum").performClick()
        toggle("Password")
        // With the password switch on, the password field is the second text field and the name
        // field stays first.
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("pw1")
        toggle("Split")
        // The split size field is the one holding 1; it becomes 64, with kB as the unit.
        compose.onNode(hasSetTextAction() and hasText("1")).performTextReplacement("64")
        compose.onNodeWithText("kB").performClick()
        apply()
        waitFor("Archiving")
        waitFor("Share")
        compose.onNodeWithText("pack.zip").assertExists()

        val zip = File(host.storage, "pack.zip")
        // About 200 kB of incompressible data at 64 kB a part needs four parts: pack.z01 to
        // pack.z03 plus the final pack.zip.
        assertTrue(File(host.storage, "pack.z01").exists() && File(host.storage, "pack.z03").exists())
        assertTrue(ZipFile(zip).isEncrypted && ZipFile(zip).isSplitArchive)
        assertTrue(runCatching { ZipFile(zip, "bad".toCharArray()).extractAll(File(host.storage, "bad").path) }.isFailure)
        ZipFile(zip, "pw1".toCharArray()).extractAll(File(host.storage, "out").path)
        assertEquals("beta", File(host.storage, "out/docs/sub/b.txt").readText())
        assertEquals(200_000L, File(host.storage, "out/docs/big.bin").length())
        // Bits 1 and 2 of a deflated entry's general-purpose flag record the compression option.
        // Masking with 6 and getting 2 means only bit 1 is set, which matches the Maximum choice
        // made above.
        assertEquals(2, ZipFile(zip).fileHeaders.first { !it.isDirectory }.generalPurposeFlag[0].toInt() and 6)
        waitUntil { compressed().containsAll(listOf("pack.zip", "pack.z01")) }
    }

    @Test
    fun sevenZipWithPassword() {
        archiveFromHome()
        compose.onNodeWithText("7z").performClick()
        toggle("Password")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("pw7")
        apply()
        waitFor("Share")
        val item = SevenZip.openInArchive(null, RandomAccessFileInStream(RandomAccessFile(File(host.storage, "docs.7z"), "r")))
            .simpleInterface.archiveItems.single { it.path == "docs/sub/b.txt" }
        assertTrue(item.isEncrypted)
        // extractSlow hands the data in chunks to the callback, which must return how many bytes
        // it consumed; the chunks collect in o.
        assertEquals("beta", ByteArrayOutputStream().also { o -> item.extractSlow({ o.write(it); it.size }, "pw7") }.toString())
        waitUntil { "docs.7z" in compressed() }
    }

    @Test
    fun gzipOfOneFileKeepsItsExtensionAndIsShared() {
        // A fake activity labelled Mail accepts ACTION_SEND for any type, so the share chooser has
        // an entry to pick.
        val mail = ComponentName("org.example.mail", "org.example.mail.Send")
        shadowOf(host.app.packageManager).apply {
            addActivityIfNotPresent(mail).nonLocalizedLabel = "Mail"
            addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SEND).apply { addDataType("*/*") })
        }
        archiveFromHome("note.txt")
        compose.onNodeWithText("GZip").performClick()
        apply()
        waitFor("note.txt.gz")
        assertEquals("gamma", GzipCompressorInputStream(File(host.storage, "note.txt.gz").inputStream()).reader().readText())
        compose.onAllNodesWithText("Share").onLast().performClick()
        waitFor("Mail")
        compose.onNodeWithText("Mail").performClick()
        // The started component must be the fake mail activity, which shows that the chooser's
        // pick launches it.
        assertEquals(mail, shadowOf(host.app).nextStartedActivity.component)
    }

    @Test
    fun closeStopsTheCompressionAndLeavesNothing() {
        File(host.storage, "docs").mkdirs()
        // 96 pieces of 1 MiB random data, each from its own seed, keep compression running long
        // enough for the close tap to land midway.
        File(host.storage, "docs/huge.bin").outputStream().use { o -> repeat(96) { o.write(Random(it).nextBytes(1 shl 20)) } }
        archiveFromHome()
        apply()
        // Waits until the worker has written its first bytes, so the close cancels a running job.
        waitUntil { File(host.storage, "docs.zip").length() > 0 }
        // The close control is the first clickable node next to the Archiving text, searched in
        // the unmerged tree.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Archiving")), true)[0].performClick()
        host.settle(5000)
        // Closing must remove the partial archive and record nothing in history.
        assertFalse(File(host.storage, "docs.zip").exists())
        assertEquals(listOf<String>(), compressed())
        compose.onNodeWithText("1 items").assertDoesNotExist()
    }

    @Test
    fun emptyNameAndEmptyPasswordAreRefused() {
        archiveFromHome()
        compose.onNode(hasSetTextAction() and hasText("docs")).performTextReplacement("")
        apply()
        host.settle()
        compose.onNodeWithText("Archiving").assertDoesNotExist()
        // The name field is still the first text field. Typing pack makes the name valid, so the
        // empty password is what gets refused next.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("pack")
        toggle("Password")
        apply()
        // With the password switched on but none typed, an Error toast shows and the settings
        // screen stays.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Error" }
        compose.onNodeWithText("Archiving").assertDoesNotExist()
        compose.onNodeWithText("Password").assertExists()
        assertEquals(listOf<String>(), compressed())
    }

    @Test
    fun addFolderAndFileToEncryptedZip() {
        // box.zip starts with a single entry, old.txt, encrypted with ZipCrypto under the password
        // pw.
        val old = File(host.app.cacheDir, "old.txt").apply { writeText("old") }
        ZipFile(File(host.storage, "box.zip"), "pw".toCharArray())
            .addFile(old, ZipParameters().apply { isEncryptFiles = true; encryptionMethod = EncryptionMethod.ZIP_STANDARD })
        archiveFromHome("docs", "note.txt", button = 2)
        compose.onNodeWithText("Add to archive").performClick()
        waitFor("box.zip")
        compose.onAllNodesWithText("box.zip").onLast().performClick()
        waitFor("Enter password")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("pw")
        compose.onAllNodes(hasClickAction()).onLast().performClick()
        waitUntil { "box.zip" in compressed() }
        compose.onNodeWithText("1 items").assertExists()
        val out = File(host.storage, "out")
        ZipFile(File(host.storage, "box.zip"), "pw".toCharArray()).extractAll(out.path)
        // The old entry, a file from the added folder and the added single file all extract with
        // pw.
        assertEquals(listOf("old", "beta", "gamma"), listOf("old.txt", "docs/sub/b.txt", "note.txt").map { File(out, it).readText() })
        // Every file entry, the added ones included, must be encrypted, so adding keeps the
        // archive's encryption.
        assertTrue(ZipFile(File(host.storage, "box.zip")).fileHeaders.filter { !it.isDirectory }.all { it.isEncrypted })
    }

    @Test
    fun addToAFileThatIsNoZipShowsTheError() {
        File(host.storage, "box.zip").writeText("not a zip")
        archiveFromHome("docs", "note.txt", button = 2)
        compose.onNodeWithText("Add to archive").performClick()
        waitFor("box.zip")
        compose.onAllNodesWithText("box.zip").onLast().performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Error" }
        // The failed add must leave the non-zip file exactly as it was and add no history row.
        assertEquals("not a zip", File(host.storage, "box.zip").readText())
        assertFalse("box.zip" in compressed())
    }
}
