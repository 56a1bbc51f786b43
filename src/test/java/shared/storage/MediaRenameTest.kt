/*
 * Renames a media track through tryRenameMediaFile against a fake media store registered under
 * MediaStore.AUTHORITY, and checks that the new display name keeps the old extension.
 * MediaProvider holds one display name: query returns it as a one-row cursor, and update replaces
 * it.
 */
package shared.storage

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The media store of the phone, with one track. */
class MediaProvider : ContentProvider() {
    /**
     * Starts as song.mp3, so renaming to "new name" is expected to give "new name.mp3".
     */
    var name = "song.mp3"
    override fun onCreate() = true
    /**
     * Ignores uri, projection, selection and sort, so every query sees the one row.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(arrayOf(MediaStore.MediaColumns.DISPLAY_NAME)).apply { addRow(arrayOf(name)) }
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
        // Takes the new display name from the values and reports one row changed.
        name = values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME); return 1
    }
    override fun getType(uri: Uri) = "audio/mpeg"
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaRenameTest {
    /** The host grants uri access here, so no request dialog is needed. */
    @Test
    fun renameKeepsTheExtension() {
        val media = Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val track = Uri.parse("content://media/external/audio/media/7")
        var renamed: Boolean? = null
        // Dispatchers.Unconfined runs the launched block on this thread until its first
        // suspension. renamed is therefore set before the assertions only if the rename finishes
        // without switching threads.
        CoroutineScope(Dispatchers.Unconfined).launch { renamed = track.tryRenameMediaFile(caller, "new name") }

        assertEquals(true, renamed)
        assertEquals("new name.mp3", media.name)
    }
}
