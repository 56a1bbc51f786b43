/*
 * Backs the media store in tests with an in-memory SQLite table. The `of` function registers the
 * provider under the media store authority and inserts one row per given file. Queries go straight
 * to SQLite with the caller's projection, selection, arguments and sort order. Insert, update,
 * delete and getType do nothing.
 */
package app

import android.content.ContentProvider
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.contentValuesOf
import org.robolectric.Robolectric
import java.io.File

/** The phone's media store in tests: one SQL table of files, queried with the app's own selection and order. */
class MediaTable : ContentProvider() {
    /**
     * `create(null)` makes an in-memory database, so each provider instance has its own table and
     * nothing reaches disk. The column names match the media store columns, so the app's selection
     * and sort strings work against this table.
     */
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT, _size INTEGER, date_modified INTEGER, date_added INTEGER)")
    }
    override fun onCreate() = true
    /**
     * The uri is ignored, so every collection the app asks for is answered from the same files
     * table. No grouping or having clause is applied.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        db.query("files", projection, selection, args, null, null, sort)
    /**
     * Writes from the app do nothing here: insert returns null, and update and delete report zero
     * rows.
     */
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun getType(uri: Uri) = null

    companion object {
        /** Registers the store with [files] in it, as the media scanner lists them. */
        fun of(vararg files: File) = Robolectric.setupContentProvider(MediaTable::class.java, MediaStore.AUTHORITY).apply {
            files.forEach {
                // Times are divided by 1000 to turn milliseconds into seconds (5500 ms becomes 5).
                // `date_added` is the moment of insertion. SQLite assigns `_id`, and every row
                // gets the same mime type.
                db.insert("files", null, contentValuesOf("_data" to it.path, "_display_name" to it.name, "mime_type" to "application/octet-stream",
                    "_size" to it.length(), "date_modified" to it.lastModified() / 1000, "date_added" to System.currentTimeMillis() / 1000))
            }
        }
    }
}
