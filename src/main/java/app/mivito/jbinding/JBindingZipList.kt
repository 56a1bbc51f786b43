/*
 * Lists the top-level entries of an archive as StorageItemData and lets 7-Zip-JBinding detect the
 * format. Each item with a path becomes a record with its size, folder flag and a format taken
 * from its name, and a debug line is logged per item. Any exception closes what was opened and
 * gives null.
 */
package app.mivito.jbinding

import app.ui.screens.home.StorageItemData

import java.io.File
import java.io.RandomAccessFile

import net.sf.sevenzipjbinding.IInArchive
import net.sf.sevenzipjbinding.PropID
import net.sf.sevenzipjbinding.SevenZip
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream

import timber.log.Timber

object JBindingZipList {

    fun list(file: File): List<StorageItemData>? {
        Timber.d("JBindingZipList list")
        var randomAccessFile: RandomAccessFile? = null
        var randomAccessFileInStream: RandomAccessFileInStream?
        var inArchive: IInArchive? = null
        return try {
            randomAccessFile = RandomAccessFile(file, "r")
            randomAccessFileInStream = RandomAccessFileInStream(randomAccessFile)
            inArchive = SevenZip.openInArchive(null, randomAccessFileInStream)
            val format = inArchive.archiveFormat
            Timber.i("Archive format: " + format.methodName)
            val archive = mutableListOf<StorageItemData>()
            val n = inArchive.numberOfItems
            Timber.i("Items in archive: $n")
            for (i in 0 until n) {
                val path= inArchive.getStringProperty(i, PropID.PATH)
                if (path != null) {
                    // Missing size or folder properties become 0 and false.
                    val size = inArchive.getProperty(i, PropID.SIZE)?.toString()?.toLong() ?: 0L
                    val isDirectory = inArchive.getProperty(i, PropID.IS_FOLDER)?.toString()?.toBoolean() ?: false
                    // Logging only: raw size, packed size, folder flag and path in fixed-width
                    // columns.
                    val line = String.format("%9s | %9s | %s | %s ",
                        inArchive.getProperty(i, PropID.SIZE),
                        inArchive.getProperty(i, PropID.PACKED_SIZE),
                        inArchive.getProperty(i, PropID.IS_FOLDER),
                        path);
                    Timber.d(line)

                    archive.add(StorageItemData(
                        name = path,
                        path = path,
                        format = if (!isDirectory && path.indexOf('.') >= 0) path.substring(path.indexOf('.')) else "",
                        isFile = !isDirectory,
                        isDirectory = isDirectory,
                        size = size
                    ))
                }
            }
            inArchive.close()
            randomAccessFileInStream.close()

            // keep only top-level entries
            val answer: MutableList<StorageItemData> = mutableListOf()
            archive.forEach {
                // Only paths without '/' are kept: docs and a.txt stay and docs/a.txt goes. A
                // folder therefore shows only if the archive has its own entry for it.
                if(!it.path.contains("/")) {
                    answer.add(it)
                }
            }
            return answer
        } catch (e: Exception) {
            Timber.e(e.message)
            runCatching { inArchive?.close() }
            runCatching { randomAccessFile?.close() }
            null
        }
    }
}
