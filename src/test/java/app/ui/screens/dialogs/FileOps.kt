/*
 * Seeds shared storage, launches Home and drives single file operations for the test classes
 * below. start prepares the files, then menu, select and typeAndApply each wait with until for
 * their target before touching it. until settles the host before polling and, on timeout, dumps
 * the unmerged semantics tree so that a failure shows what was on screen. The helpers keep no
 * state besides the two rules.
 */
package app.ui.screens.dialogs

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import app.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import kotlinx.coroutines.test.StandardTestDispatcher
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * File operations as a user runs them from the home screen, on files in the phone's shared storage; one test a
 * class, as each starts the app in its own process. Effects run on a dispatcher that queues their resumptions for
 * the main thread, as the phone's UI dispatcher does (the test rule's default resumes them on the calling thread).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h900dp")
@OptIn(ExperimentalTestApi::class)
abstract class FileOps {
    @get:Rule val host = AppHost()
    @get:Rule val compose = createEmptyComposeRule(StandardTestDispatcher())

    fun file(name: String) = File(host.storage, name)

    fun start(vararg names: String) {
        // A trailing slash marks a folder: start("notes.txt", "Target/") makes a file holding
        // hello and an empty folder named Target.
        names.forEach { if (it.endsWith("/")) file(it).mkdirs() else file(it).writeText("hello") }
        host.startMain()
    }

    /**
     * Settles 500 before the first check, then waits up to 10 seconds. Any failure prints the tree
     * to depth 100 and is rethrown unchanged.
     */
    fun until(cond: () -> Boolean) = try {
        host.settle(500)
        compose.waitUntil(10_000) { cond() }
    } catch (e: Throwable) {
        println(compose.onAllNodes(isRoot(), useUnmergedTree = true).printToString(100)); throw e
    }

    /**
     * The match is on exact text, so notes does not find a row named notes.txt.
     */
    fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Long-presses a row of the list and taps an action of its menu. */
    fun menu(name: String, action: String) {
        until { shown(name) }
        compose.onNodeWithText(name).performTouchInput { longClick() }
        until { shown(action) }
        // A menu entry may lie below the visible area, so it is scrolled into view before the tap.
        compose.onNodeWithText(action).performScrollTo().performClick()
    }

    /** Taps the radio of a list row. */
    fun select(name: String) {
        until { shown(name) }
        // In the unmerged tree, the clickable node whose parent also has a child reading name is
        // taken to be that row's radio.
        compose.onNode(hasClickAction() and hasParent(hasAnyChild(hasText(name))), useUnmergedTree = true).performClick()
    }

    /** The check icon of the rename and create-folder dialogs. */
    fun typeAndApply(name: String) {
        until { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        // onNode needs exactly one text field on screen and fails if there are none or several.
        compose.onNode(hasSetTextAction()).performTextReplacement(name)
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog())).onLast().performClick()
    }
}

class RenameTest : FileOps() {
    @Test
    fun renameFromTheItemMenu() {
        // keep.txt is written before start, so it holds kept rather than the hello that start
        // writes.
        file("keep.txt").writeText("kept")
        start("notes.txt")
        menu("notes.txt", "Rename")
        typeAndApply("plans.txt")
        // Waits for the new name to appear and the old one to go, so the list has refreshed.
        until { shown("plans.txt") && !shown("notes.txt") }
        assertEquals("hello", file("plans.txt").readText())
        assertFalse(file("notes.txt").exists())
        // A name that another file holds is refused: both stay, and the dialog stays open.
        menu("plans.txt", "Rename")
        typeAndApply("keep.txt")
        host.settle(500)
        assertEquals("kept", file("keep.txt").readText())
        assertEquals("hello", file("plans.txt").readText())
        // A text field still on screen shows that the rename dialog stayed open.
        assertTrue(compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty())
    }
}

class DeleteTest : FileOps() {
    @Test
    fun deleteTheSelectionAfterConfirming() {
        start("a.txt", "b.txt", "keep.txt")
        select("a.txt")
        select("b.txt")
        until { shown("2 items") }
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("2 items"))).onLast().performClick()
        until { shown("Delete") }
        compose.onNodeWithText("Delete").performScrollTo().performClick()
        until { shown("Are you sure you want to delete the selected files?") }
        // Both the menu entry and the confirm button read Delete; the last match is the confirm
        // button.
        compose.onAllNodesWithText("Delete").onLast().performClick()
        until { !shown("a.txt") && !shown("b.txt") && shown("keep.txt") }
        assertFalse(file("a.txt").exists() || file("b.txt").exists())
        assertTrue(file("keep.txt").exists())
    }
}

class CopyTest : FileOps() {
    @Test
    fun copyIntoAnotherFolder() {
        start("notes.txt", "Target/")
        menu("notes.txt", "Copy")
        // The destination picker is recognised by Copy and Target showing while Archiver does not.
        until { shown("Copy") && !shown("Archiver") && shown("Target") }
        compose.onNodeWithText("Target").performClick()
        // Once notes.txt is no longer listed, the picker has moved into Target; the last clickable
        // node then confirms it.
        until { !shown("notes.txt") }
        compose.onAllNodes(hasClickAction()).onLast().performClick()
        // The source stays, so Home lists notes.txt again after the copy.
        until { file("Target/notes.txt").exists() && shown("notes.txt") }
        assertEquals("hello", file("Target/notes.txt").readText())
        assertEquals("hello", file("notes.txt").readText())
    }
}

class MoveTest : FileOps() {
    @Test
    fun moveTheSelectionIntoAnotherFolder() {
        start("notes.txt", "Target/")
        select("notes.txt")
        until { shown("1 items") }
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("1 items"))).onLast().performClick()
        until { shown("Move") }
        compose.onNodeWithText("Move").performScrollTo().performClick()
        until { shown("Move") && !shown("Archiver") && shown("Target") }
        compose.onNodeWithText("Target").performClick()
        until { !shown("notes.txt") }
        compose.onAllNodes(hasClickAction()).onLast().performClick()
        // After the move, the root shows Target but no longer notes.txt.
        until { file("Target/notes.txt").exists() && shown("Target") && !shown("notes.txt") }
        assertEquals("hello", file("Target/notes.txt").readText())
        assertFalse(file("notes.txt").exists())
    }
}

class CreateFolderTest : FileOps() {
    @Test
    fun createFolderFromThePlusButton() {
        start("notes.txt")
        // The plus button is found by shape alone: a clickable square node 48 dp wide, after its
        // pixel size is converted with the node's density.
        val plus = SemanticsMatcher("48dp round button") {
            SemanticsActions.OnClick in it.config && it.size.width == it.size.height &&
                with(it.layoutInfo.density) { it.size.width.toDp() } == 48.dp
        }
        until { shown("notes.txt") }
        compose.onNode(plus).performClick()
        typeAndApply("Projects")
        until { shown("Projects") }
        assertTrue(file("Projects").isDirectory)
    }
}

class FileInfoTest : FileOps() {
    @Test
    fun fileInfoShowsNameSizeAndDate() {
        val changed = LocalDateTime.of(2024, 3, 5, 14, 7)
        // The modification time is set in the system zone, so the dialog shows the same clock time
        // on any machine.
        file("notes.txt").apply { writeText("hello"); setLastModified(changed.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()) }
        start()
        menu("notes.txt", "File info")
        // hello is 5 bytes; the dialog writes the size with one decimal place and a leading space.
        until { shown(" 5.0 bytes") }
        compose.onNodeWithText("5/03/2024 | 02:07 PM").assertExists()
        compose.onNodeWithText("5d41402abc4b2a76b9719d911017c592").assertExists()
        // The name must sit beside the size, not just anywhere on screen.
        compose.onNode(hasText("notes.txt") and hasAnySibling(hasText(" 5.0 bytes"))).assertExists()
    }
}

class ShareTest : FileOps() {
    @Test
    fun shareSendsTheFileToTheChosenApp() {
        val mail = ComponentName("org.example.mail", "org.example.mail.Send")
        shadowOf(host.app.packageManager).apply {
            addActivityIfNotPresent(mail).nonLocalizedLabel = "Mail"
            addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SEND).apply { addDataType("*/*") })
        }
        start("notes.txt")
        menu("notes.txt", "Share")
        until { shown("Mail") }
        compose.onNodeWithText("Mail").performClick()
        val sent = shadowOf(host.app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals(mail, sent.component)
        // The file must be sent as the content URI from the app's FileProvider under the
        // packageName.fileprovider authority.
        val uri = FileProvider.getUriForFile(host.app, "${host.app.packageName}.fileprovider", file("notes.txt"))
        assertEquals(uri, sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        until { !shown("Rename") } // back on home, the item's menu closed
    }
}
