/*
 * Renders the rename and create-folder dialogs directly on a folder whose name contains a space.
 * Each test types into the single text field and taps the last clickable node to apply, then
 * checks the folder's contents.
 */
package app.ui.screens.dialogs.rename

import android.app.Application
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.DeclareComponentActivity
import app.ui.navigation.NavDestination
import app.ui.screens.home.dialog.CreateFolderDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RenameFileDialogTest {
    @get:Rule(order = 0) val declare = DeclareComponentActivity()
    @get:Rule(order = 1) val compose = createComposeRule()
    private val dir = File(RuntimeEnvironment.getApplication().filesDir, "my docs").apply { mkdirs() }

    private fun typeAndApply(name: String) {
        compose.onNode(hasSetTextAction()).performTextReplacement(name)
        compose.onAllNodes(hasClickAction()).onLast().performClick()
    }

    @Test
    fun renamesAPathWithASpaceAsTheRouteCarriesIt() {
        val file = File(dir, "old name.txt").apply { writeText("x") }
        // Navigation hands the {path} segment over Uri-decoded
        val path = Uri.decode(NavDestination.RenameFileDialog.createRoute(file.path).substringAfter("/"))
        compose.setContent { RenameFileDialog(path) {} }
        typeAndApply("new name.txt")
        compose.waitForIdle()
        // A single remaining entry shows the file was renamed rather than copied.
        assertEquals(listOf("new name.txt"), dir.list()!!.toList())
    }

    @Test
    fun emptyNameLeavesTheFile() {
        val file = File(dir, "a.txt").apply { writeText("x") }
        compose.setContent { RenameFileDialog(file.path) {} }
        typeAndApply("")
        compose.waitForIdle()
        // An empty name leaves the file's content untouched.
        assertEquals("x", file.readText())
    }

    @Test
    fun createFolderMakesTheNextFreeNameAndRefusesATakenOne() {
        // Because New folder is taken, the default name becomes New folder(1).
        File(dir, "New folder").mkdir()
        var closed = 0
        compose.setContent { CreateFolderDialog(dir.path) { closed++ } }
        compose.onAllNodes(hasClickAction()).onLast().performClick()
        compose.waitForIdle()
        assertTrue(File(dir, "New folder(1)").isDirectory)
        typeAndApply("New folder(1)")
        compose.waitForIdle()
        assertEquals(setOf("New folder", "New folder(1)"), dir.list()!!.toSet())
        // Both applies call the close callback, including the one refused for a taken name, so
        // closed reaches 2.
        assertEquals(2, closed)
    }
}
