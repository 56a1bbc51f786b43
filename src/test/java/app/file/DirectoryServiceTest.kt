/*
 * Drives DirectoryService over a temporary folder, covering opening a folder, going back up to the
 * given root, re-sorting through a filter, and select-all. The service finishes its work later, so
 * each step is followed by settle, which idles the main looper until the expected state appears.
 * An assertion then confirms that state. The rootPath passed in is the top that both the
 * breadcrumb and back stop at.
 */
package app.file

import android.app.Application
import android.os.Looper
import app.ui.screens.home.FilterData
import app.utils.FilterOrder
import app.utils.FilterSort
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DirectoryServiceTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Runs up to 300 rounds of idling the main looper, checking `done` and sleeping 10 ms, which
     * is about 3 seconds, then idles once more. On timeout it returns quietly and leaves the
     * failure to the next assertion.
     */
    private fun settle(done: () -> Boolean) {
        repeat(300) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Builds the service with its other parameters left at their defaults.
     */
    private fun service(root: File) = DirectoryService(rootPath = root.path, application = RuntimeEnvironment.getApplication())

    @Test
    fun breadcrumbStopsBelowTheRootAndBackStaysThere() {
        val root = tmp.root
        File(root, "Download/a").mkdirs()
        File(root, "Download/a/note.txt").writeText("x")
        val s = service(root)
        s.openFolder(File(root, "Download/a").path)
        settle { s.storageItems.size == 1 && s.pathItems.size == 2 }
        // The breadcrumb lists only folders below the root: opening root/Download/a gives two
        // items, and the root itself gives none.
        assertEquals(listOf("Download", "a"), s.pathItems.map { it.name })
        s.back()
        settle { s.directoryPath == File(root, "Download").path && s.pathItems.size == 1 }
        s.back()
        settle { s.directoryPath == root.path && s.pathItems.isEmpty() && s.storageItems.map { it.name } == listOf("Download") }
        assertEquals(listOf("Download"), s.storageItems.map { it.name })
        // Back at the root must leave the path unchanged. This is checked immediately, without
        // settling.
        s.back()
        assertEquals(root.path, s.directoryPath)
    }

    @Test
    fun filterResortsFoldersFirstThenArchivesThenBySize() {
        val root = tmp.root
        File(root, "dir").mkdir()
        File(root, "big.txt").writeText("x".repeat(300))
        File(root, "small.txt").writeText("x")
        File(root, "mid.zip").writeText("x".repeat(20))
        val s = service(root)
        s.openFolder(root.path)
        settle { s.storageItems.size == 4 }
        s.updateFilter(FilterData(sortBy = FilterSort.Size, order = FilterOrder.Descending, archivesFirst = true))
        // The expected order is the folder first, then the archive (mid.zip, 20 bytes), then the
        // rest by size descending. That puts big.txt (300 bytes) before small.txt (1 byte). The
        // archive leads even though big.txt is larger, because archivesFirst is set.
        settle { s.storageItems.map { it.name } == listOf("dir", "mid.zip", "big.txt", "small.txt") }
        assertEquals(listOf("dir", "mid.zip", "big.txt", "small.txt"), s.storageItems.map { it.name })
    }

    @Test
    fun selectAllTogglesOnTheListedStateAndDeselects() {
        val root = tmp.root
        File(root, "a.txt").writeText("a")
        File(root, "b.zip").writeText("b")
        val selection = SelectionService()
        // The SelectionService is passed in so the test can read what the service selected.
        val s = DirectoryService(selection, rootPath = root.path, application = RuntimeEnvironment.getApplication())
        s.openFolder(root.path)
        settle { s.storageItems.size == 2 }
        // The home screen's select-all radio sends the negation of the listed state.
        s.setAllSelection(!s.directoryState.value.isAllItemsSelected)
        settle { selection.items.size == 2 }
        assertEquals(true, s.directoryState.value.isAllItemsSelected)
        s.setAllSelection(!s.directoryState.value.isAllItemsSelected)
        settle { selection.items.isEmpty() && s.storageItems.none { it.isSelected } }
        assertEquals(0, selection.items.size)
        assertEquals(false, s.directoryState.value.isAllItemsSelected)
    }
}
