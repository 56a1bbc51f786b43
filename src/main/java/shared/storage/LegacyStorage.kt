/*
 * Lists the files of a directory path and writes a new file into a directory path. toMedia creates
 * the directory, replaces any file of the same name, lets the caller fill the stream, then passes
 * the file to Storage.scanFile; any exception goes to Storage.onExceptionAction and yields null.
 */
package shared.storage

import android.content.Context
import java.io.File
import java.io.FileOutputStream

/**
 * read/write outside only providing folder path
 */
object LegacyStorage {
	@Suppress("PropertyName")
	val TAG = "LegacyStorage"

	/**
	 * A missing directory, an unreadable one (listFiles returns null) and an empty one all give an
	 * empty list.
	 */
	fun getFiles(path: String): List<File> {
		val dir = File(path)
		var files = listOf<File>()
		if (dir.exists()) {
			val array = dir.listFiles()
			if (array != null && array.isNotEmpty()) {
				files = array.asList()
			}
		}
		return files
	}

	fun toMedia(
		context: Context,
		newFileName: String,
		path: String,
		writeAction: (FileOutputStream) -> Unit
	): File? {
		try {
			val dir = File(path)
			dir.mkdirs()
			val file = File(dir, newFileName)
			Storage.onLog?.invoke(TAG, file.absolutePath)
			if (file.exists()) {
				file.delete()
			}
			file.createNewFile()
			val stream = FileOutputStream(file)
			// use closes the stream even if writeAction throws, before the file is scanned.
			stream.use { writeAction(it) }
			Storage.scanFile(context, file)
			return file
		}
		catch (e: Exception) {
			Storage.onExceptionAction?.invoke(e)
			return null
		}
	}
}
