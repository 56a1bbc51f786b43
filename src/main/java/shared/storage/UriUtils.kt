/*
 * Extension functions for content Uris. One reads a file extension from the DISPLAY_NAME column,
 * and the other renames a MediaStore item after asking for edit permission. The rename keeps that
 * extension.
 */
package shared.storage

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.FileNotFoundException
import shared.storage.audio.Audio

/**
 * Takes the text after the last dot of the display name, so "a.b.flac" gives "flac". A name with
 * no dot gives the whole name. No cursor, an empty cursor, a null name or any exception gives
 * null.
 */
fun Uri.fileExtension(context: Context): String? {
    try {
        val cursor = context.contentResolver.query(this, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null) ?: return null
        cursor.use {
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                val fullFileName = cursor.getString(columnIndex) ?: return null
                return fullFileName.substringAfterLast(".")
            }
        }
    } catch (e: Exception) {  }
    return null
}

@Throws(FileNotFoundException::class)
suspend fun Uri.tryRenameMediaFile(context: Context, newNameWithoutExt: String): Boolean {
    // Nothing is written unless the permission request reports that it was granted.
    val granted = RequestMediaStorePermission.withEditPermission(context, listOf(this))
    if (!granted) {
        Storage.onLog?.invoke(Audio.TAG, "Uri.tryRenameMediaFile() not granted for uri $this")
        return false
    }

    try {
        val values = ContentValues().apply {
            // For the new name "track" and the extension "mp3", this gives "track.mp3"; with no
            // extension it gives just "track".
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileExtension(context)?.let { "${newNameWithoutExt}.$it" } ?: newNameWithoutExt)
            put(MediaStore.MediaColumns.TITLE, newNameWithoutExt)
            // Clearing IS_PENDING leaves the item visible to other apps after the update.
            put(MediaStore.MediaColumns.IS_PENDING, 0)
        }
        val rowsUpdated = context.contentResolver.update(this, values, null, null)
        // Observers are notified only when at least one row changed.
        if (rowsUpdated > 0)
            context.contentResolver.notifyChange(this, null)

        return rowsUpdated > 0
    } catch (e: Exception) { return false }
}
