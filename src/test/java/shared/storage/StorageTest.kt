/*
 * Covers two things. LegacyStorage writes into a folder under a temporary root.
 * RequestSAFPermission hands a picked directory back through its helper activity. The first test
 * writes the same name twice and expects one file holding the second content. The second test
 * feeds the helper an OPEN_DOCUMENT_TREE result by hand.
 */
package shared.storage

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StorageTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun toMediaWritesTheFileAndGetFilesListsIt() {
        val dir = tmp.root.resolve("Music/App").path
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The first write creates a.txt. The second write under the same name must overwrite it,
        // so the listing has one entry and the file reads "two".
        LegacyStorage.toMedia(context, "a.txt", dir) { it.write("one".toByteArray()) }
        val file = LegacyStorage.toMedia(context, "a.txt", dir) { it.write("two".toByteArray()) }

        assertEquals(listOf("a.txt"), LegacyStorage.getFiles(dir).map { it.name })
        assertEquals("two", file!!.readText())
    }

    @Test
    fun pickedDirectoryComesBackThroughTheHelperActivity() {
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val picked = mutableListOf<Uri?>()
        RequestSAFPermission.pickDirectoryToWritePermission(caller) { picked += it }

        // The helper activity is built from the intent the caller started.
        val helper = Robolectric.buildActivity(RequestSAFPermission::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val pick = shadowOf(helper).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.action)
        val tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload")
        // The helper gets RESULT_OK with the tree uri as its data. The callback is expected to
        // receive that uri unchanged.
        shadowOf(helper).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(tree))

        assertEquals(listOf(tree), picked)
    }
}
