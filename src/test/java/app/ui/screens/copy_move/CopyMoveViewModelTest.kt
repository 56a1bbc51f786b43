/*
 * Runs CopyMoveViewModel directly on two sources, a text file and a folder with a nested file, and
 * checks the disk after a copy or a move. Each test gets fresh files because JUnit builds a new
 * instance for every test.
 */
package app.ui.screens.copy_move

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.file.SelectionService
import app.ui.navigation.NavigationManager
import app.ui.screens.archiving.ListFilesParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CopyMoveViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val src = File(app.filesDir, "src").apply { mkdirs() }
    private val file = File(src, "a.txt").apply { writeText("hello") }
    private val folder = File(src, "sub").apply { File(this, "deep").mkdirs(); File(this, "deep/b.txt").writeText("bye") }

    private fun apply(isCopy: Boolean, target: File) {
        val parameters = ListFilesParameters.from(listOf(file.path, folder.path))
        // The view model reads its job from the is_copy and parameters keys.
        val state = SavedStateHandle(mapOf("is_copy" to isCopy, "parameters" to parameters))
        val model = CopyMoveViewModel(NavigationManager(), app, state, SelectionService())
        model.handleCopyMoveEvent(CopyMoveUIEvent.Apply(target.path))
        // Runs the main looper in 20 ms steps, at least 51 rounds (about one second) and at most
        // 250 (about five). It stops once the state is no longer in process.
        for (i in 0 until 250) {
            shadowOf(app.mainLooper).idle(); Thread.sleep(20)
            if (i > 50 && !model.copyMoveUIState.value.isInProcess) break
        }
    }

    @Test
    fun copyIntoTheSameFolderKeepsTheSourceAndNumbersTheCopies() {
        // Copying into the source folder must not overwrite anything: a copy gets (1) before its
        // extension, so a.txt becomes a(1).txt and sub becomes sub(1).
        apply(isCopy = true, target = src)
        assertEquals("hello", file.readText())
        assertEquals("hello", File(src, "a(1).txt").readText())
        assertEquals("bye", File(src, "sub(1)/deep/b.txt").readText())
        assertEquals(setOf("a.txt", "a(1).txt", "sub", "sub(1)"), src.list()!!.toSet())
    }

    @Test
    fun moveTakesTheFileAndTheFolderAway() {
        val target = File(app.filesDir, "dst")
        apply(isCopy = false, target = target)
        assertFalse(file.exists() || folder.exists())
        assertEquals("hello", File(target, "a.txt").readText())
        assertEquals("bye", File(target, "sub/deep/b.txt").readText())
    }
}
