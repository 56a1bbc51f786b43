/*
 * Renders ContextMenuDialog on its own. Its view model is built by hand from a single text file, a
 * Room database and fresh navigation and selection services. The test checks the menu's entries,
 * and that Delete asks for confirmation before it removes the file.
 */
package app.ui.screens.dialogs.file_context_menu

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import app.DeclareComponentActivity
import app.AppDatabase
import app.file.SelectionService
import app.ui.navigation.NavigationManager
import app.ui.screens.archiving.ListFilesParameters
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContextMenuDialogTest {
    /**
     * Order 0 makes declare the outer rule, so it is in place before the compose rule starts.
     */
    @get:Rule(order = 0) val declare = DeclareComponentActivity()
    @get:Rule(order = 1) val compose = createComposeRule()

    @Test
    fun deleteFromTheMenuAsksThenRemovesTheFile() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.filesDir, "notes.txt").apply { writeText("x") }
        val db = Room.databaseBuilder(app, AppDatabase::class.java, "ArchiveManager").build()
        val parameters = ListFilesParameters.from(listOf(file.path))
        val model = ContextMenuViewModel(NavigationManager(), app, SavedStateHandle(mapOf("parameters" to parameters)), SelectionService(), db.historyDao())
        compose.setContent { ContextMenuDialog(model) }
        compose.onNodeWithText("Rename").assertExists()
        // A plain text file gets Rename but no Extract here entry.
        compose.onNodeWithText("Extract here").assertDoesNotExist()
        compose.onNodeWithText("Delete").performScrollTo().performClick()
        // The menu entry and the confirm button both read Delete; the last one is the
        // confirmation.
        compose.onAllNodesWithText("Delete").onLast().performClick()
        // The deletion is awaited for up to 5 seconds rather than checked once.
        compose.waitUntil(5000) { !file.exists() }
        assertFalse(file.exists())
    }
}
