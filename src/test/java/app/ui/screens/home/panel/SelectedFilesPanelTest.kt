/*
 * Renders `SelectedFilesPanel` alone with two selected zip items, taps its "2 items" bar and
 * checks that the opened list shows a "2 Items" header and both rows. The rule with order 0 is
 * applied before the compose rule that needs it.
 */
package app.ui.screens.home.panel

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.DeclareComponentActivity
import app.ui.screens.home.StorageItemData
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectedFilesPanelTest {
    @get:Rule(order = 0) val declare = DeclareComponentActivity()
    @get:Rule(order = 1) val compose = createComposeRule()

    private fun item(name: String) =
        StorageItemData(name = name, format = ".zip", path = "/s/$name", isFile = true, isDirectory = false, isSelected = true)

    @Test
    fun barCountsTheSelectionAndListsItsRows() {
        // Keyed by path, as the panel takes them; items with the same path would merge into one
        // entry.
        val items = listOf(item("a.zip"), item("b.zip")).associateBy { it.path }
        compose.setContent { SelectedFilesPanel(items) {} }
        compose.onNodeWithText("2 items").performClick()
        compose.onNodeWithText("2 Items").assertExists()
        compose.onNodeWithText("a.zip").assertExists()
        compose.onNodeWithText("b.zip").assertExists()
    }
}
