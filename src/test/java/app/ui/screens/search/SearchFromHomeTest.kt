/*
 * Two `ComposeTestRule` helpers that other screen tests import, and a test that searches from the
 * home screen and opens a found folder.
 */
package app.ui.screens.search

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.AppHost
import app.MediaTable
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Taps the icon [fromRight] places from the right end of the top bar (the bars' icons carry no labels). */
fun ComposeTestRule.tapTopBarIcon(fromRight: Int) {
    val all = onAllNodes(hasClickAction())
    val nodes = all.fetchSemanticsNodes()
    // Keeps clickable nodes whose bottom lies within 64 px of the top of the root, then sorts them
    // by left edge, rightmost first. Index 0 is the rightmost icon and 1 the next. An index past
    // the bar's icons throws.
    all[nodes.indices.filter { nodes[it].boundsInRoot.bottom < 64f }.sortedBy { -nodes[it].boundsInRoot.left }[fromRight]].performClick()
}

/** Waits until [text] is on screen. */
fun ComposeTestRule.waitForText(text: String) =
    waitUntil(10_000) { onAllNodes(hasText(text), true).fetchSemanticsNodes().isNotEmpty() }

@RunWith(RobolectricTestRunner::class)
class SearchFromHomeTest {
    @get:Rule val host = AppHost()
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun searchFindsTheFilesOpensAFolderAndBackCloses() {
        val folder = File(host.storage, "Work/Reports").apply { mkdirs() }
        val inside = File(folder, "inside.dat").apply { writeText("x") }
        val report = File(host.storage, "Work/report.dat").apply { writeText("x") }
        // The `Reports` folder is registered too, so the query "rep" finds both it and
        // `report.dat` but not `photo.dat`.
        MediaTable.of(folder, inside, report, File(host.storage, "Work/photo.dat").apply { writeText("x") })
        val main = host.startMain().get()
        // The second icon from the right opens search.
        compose.tapTopBarIcon(1)
        compose.onNode(hasSetTextAction()).performTextInput("rep")
        compose.waitForText("report.dat")
        compose.onNodeWithText("photo.dat").assertDoesNotExist()
        compose.onNodeWithText("Reports").performClick()
        compose.waitForText("inside.dat")
        main.onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
        // One Back from the opened folder closes search entirely and returns to the home tiles.
        compose.onNode(hasSetTextAction()).assertDoesNotExist()
        compose.onNodeWithText("Archives").assertExists()
    }
}
