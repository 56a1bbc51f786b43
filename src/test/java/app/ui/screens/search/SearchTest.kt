/*
 * Tests search and the directory service's loaders directly, without UI, on a plain `Application`.
 * `settle` runs queued main-thread work until a condition holds, because results arrive
 * asynchronously.
 */
package app.ui.screens.search

import android.app.Application
import android.os.Looper
import app.MediaTable
import app.file.DirectoryService
import app.file.SelectionService
import app.ui.navigation.NavigationManager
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
class SearchTest {
    @get:Rule val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    private fun settle(done: () -> Boolean) {
        // Makes up to 300 rounds, each idling the main looper, checking `done` and sleeping 10 ms.
        // It returns quietly when time runs out, so the assertion that follows reports the
        // failure.
        repeat(300) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
    }

    private fun file(name: String) = File(tmp.root, name).apply { writeText(name) }

    @Test
    fun searchByNameFindsTheMatchAndNothingWithoutOne() {
        MediaTable.of(file("report.pdf"), file("photo.jpg"))
        val vm = SearchViewModel(NavigationManager(), app, SelectionService())
        vm.handleSearchEvent(SearchUIEvent.QueryChanged("repo"))
        settle { vm.searchUIState.value.items?.size == 1 }
        assertEquals(listOf("report.pdf"), vm.searchUIState.value.items?.map { it.name })
        vm.handleSearchEvent(SearchUIEvent.QueryChanged("nothing"))
        settle { vm.searchUIState.value.items?.isEmpty() == true }
        assertEquals(0, vm.searchUIState.value.items?.size)
    }

    @Test
    fun recentListDoesNotRepeatAfterTwoResumes() {
        MediaTable.of(file("a.pdf"), file("b.zip"))
        val recent = DirectoryService(application = app)
        // Loads the recent list twice, as two resumes do, waiting each time for both files.
        repeat(2) { recent.loadRecentFiles(delay = 0); settle { recent.storageItems.size >= 2 } }
        // Runs all 300 rounds, so any late duplicate rows arrive before the assertion.
        settle { false }
        assertEquals(listOf("a.pdf", "b.zip"), recent.storageItems.map { it.name }.sorted())
    }

    @Test
    fun archivesCategoryListsTheArchivesOnly() {
        MediaTable.of(file("a.zip"), file("b.7z"), file("c.pdf"), file("d.rar"))
        val archives = DirectoryService(application = app)
        // The files of the Archives category's "All" tab
        archives.loadFilesByFormat(listOf(".zip", ".rar", ".tar", ".7z"))
        settle { archives.storageItems.size == 3 }
        assertEquals(listOf("a.zip", "b.7z", "d.rar"), archives.storageItems.map { it.name }.sorted())
    }
}
