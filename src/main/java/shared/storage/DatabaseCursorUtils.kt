package shared.storage

import android.database.Cursor
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * Each tryGet reads the current row and returns null when the column is not in the cursor's
 * projection, instead of throwing.
 */
object DatabaseCursorUtils {
	fun Cursor.tryGetInt(columnName: String): Int? {
		val index = getColumnIndex(columnName)
		return if (index == -1) null else getInt(index)
	}

	fun Cursor.tryGetString(columnName: String): String? {
		val index = getColumnIndex(columnName)
		return if (index == -1) null else getString(index)
	}

	fun Cursor.tryGetFloat(columnName: String): Float? {
		val index = getColumnIndex(columnName)
		return if (index == -1) null else getFloat(index)
	}

	fun Cursor.tryGetDouble(columnName: String): Double? {
		val index = getColumnIndex(columnName)
		return if (index == -1) null else getDouble(index)
	}

	fun Cursor.tryGetLong(columnName: String): Long? {
		val index = getColumnIndex(columnName)
		return if (index == -1) null else getLong(index)
	}

	fun Cursor.tryGetID(): Long? =
		tryGetLong(MediaStore.MediaColumns._ID)

	fun Cursor.tryGetTitle(): String? =
		tryGetString(MediaStore.MediaColumns.TITLE)

	fun Cursor.tryGetDisplayName(): String? =
		tryGetString(MediaStore.MediaColumns.DISPLAY_NAME)

	/** For 'path' value of [MediaStore.MediaColumns.DATA] refer to functions over minSdk versions */
	fun Cursor.tryGetData(): String? =
		tryGetString(MediaStore.MediaColumns.DATA)

	/** Must be used in cases meant for minSdk 29+ */
	fun Cursor.tryGetRelativePath(): String? =
		tryGetString(MediaStore.MediaColumns.RELATIVE_PATH)

	fun Cursor.tryGetDurationMs(): Long? =
		tryGetLong(MediaStore.MediaColumns.DURATION)

	/**
	 * Seconds become milliseconds, for example 1500 becomes 1500000.
	 */
	fun Cursor.tryGetDateAddedMs(): Long? =
		tryGetLong(MediaStore.MediaColumns.DATE_ADDED)?.times(1000L) // date value in database is seconds

	fun Cursor.tryGetDateModifiedMs(): Long? =
		tryGetLong(MediaStore.MediaColumns.DATE_MODIFIED)?.times(1000L) // date value in database is seconds

	/**
	 * Not scaled like the dates above, because DATE_TAKEN is already in milliseconds.
	 */
	fun Cursor.tryGetDateTakenMs(): Long? =
		tryGetLong(MediaStore.Images.Media.DATE_TAKEN)

	/**
	 * A missing column or any value other than 1 reads as false.
	 */
	fun Cursor.tryGetAudioIsMusic(): Boolean =
		tryGetInt(MediaStore.Audio.Media.IS_MUSIC)?.let { it == 1 } ?: false

	/**
	 * On Q and later this joins RELATIVE_PATH and DISPLAY_NAME, and resolves that relative
	 * directory against the external storage root. It falls back to DATA on older
	 * builds or when either column is missing.
	 */
	fun Cursor.tryGetPath(): String? {
		var path: String? = null
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			val dir = tryGetRelativePath()
			val file = tryGetDisplayName()
			if (dir != null && file != null) path = File(File(Environment.getExternalStorageDirectory(), dir), file).absolutePath
		}
		if (path == null) path = tryGetData()
		return path
	}
}
