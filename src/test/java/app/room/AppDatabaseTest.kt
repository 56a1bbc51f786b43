/*
 * Builds the app's Room database on the Robolectric application. It checks the history DAO's
 * per-type queries and ordering, and checks that the extract queue's LiveData follows inserts and
 * deletes.
 */
package app.room

import android.app.Application
import android.os.Looper
import androidx.room.Room
import app.AppDatabase
import app.worker.extract.ExtractWorkerItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    // As AppModule.provideAppDatabase builds it
    private val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java, "ArchiveManager").build()

    @Test
    fun historyRowsComeBackByTypeNewestFirst() = runBlocking {
        val dao = db.historyDao()
        // Rows inserted without a type come back from getCompressed, so this default type counts
        // as compressed.
        dao.insert(HistoryItem("a.zip", "/s/a.zip", LocalDateTime.of(2024, 1, 1, 10, 0)))
        dao.insert(HistoryItem("b.zip", "/s/b.zip", LocalDateTime.of(2024, 2, 1, 10, 0)))
        dao.insert(HistoryItem("c", "/s/c", LocalDateTime.of(2024, 3, 1, 10, 0), HistoryType.EXTRACT))
        // Compressed rows come newest first, so b.zip leads a.zip. The EXTRACT row is left out.
        assertEquals(listOf("b.zip", "a.zip"), dao.getCompressed().map { it.name })
        assertEquals(LocalDateTime.of(2024, 3, 1, 10, 0), dao.getExtracted().single().timeCreated)
    }

    @Test
    fun extractQueueLiveDataFollowsTheTable() {
        val dao = db.extractDao()
        val live = dao.getAllLiveData()
        var seen: List<ExtractWorkerItem>? = null
        live.observeForever { seen = it }
        // Polls up to 200 times at 10 ms, idling the main looper so LiveData can deliver. On
        // timeout it returns silently, leaving the failure to the assertion that follows.
        fun waitFor(n: Int) {
            repeat(200) { if (seen?.size == n) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        }
        // The initial empty list must arrive before the insert, so the later size of one comes
        // from that insert.
        waitFor(0)
        runBlocking { dao.insert(ExtractWorkerItem("/s/a.zip", null, extractFiles = listOf("x/1.txt"), targetLocation = "/s/a")) }
        waitFor(1)
        // The extractFiles list must survive the round trip through the table.
        assertEquals(listOf("x/1.txt"), seen!!.single().extractFiles)
        // Deletes by the id the database assigned, read back from the observed row.
        runBlocking { dao.delete(seen!!.single().id) }
        waitFor(0)
        assertEquals(0, seen!!.size)
    }
}
