/*
 * Builds an archive in a chosen 7-Zip format from a set of files and folders, reporting progress
 * as a percentage. compress first walks each input path into a flat list of items. It then opens
 * an out-archive and hands 7-Zip a callback. 7-Zip calls back by index into that list for each
 * item's metadata and input stream, and reports the bytes done. The list is shared with the inner
 * callback classes, so it must be filled before createArchive runs and is rebuilt on every
 * compress call.
 */
package app.mivito.jbinding.compress

import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import net.sf.sevenzipjbinding.ArchiveFormat
import net.sf.sevenzipjbinding.ICryptoGetTextPassword
import net.sf.sevenzipjbinding.IOutCreateArchive
import net.sf.sevenzipjbinding.IOutCreateCallback
import net.sf.sevenzipjbinding.IOutFeatureSetLevel
import net.sf.sevenzipjbinding.IOutFeatureSetMultithreading
import net.sf.sevenzipjbinding.IOutItemAllFormats
import net.sf.sevenzipjbinding.ISequentialInStream
import net.sf.sevenzipjbinding.SevenZip
import net.sf.sevenzipjbinding.SevenZipException
import net.sf.sevenzipjbinding.impl.OutItemFactory
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream
import net.sf.sevenzipjbinding.impl.RandomAccessFileOutStream
import timber.log.Timber

class CompressGeneric {
    private var items: MutableList<JBindingItem> = mutableListOf();

    /**
     * Children are added before their directory, so a folder's entry follows its contents. The
     * root passes down unchanged, so every entry is named relative to the top input's parent. If
     * listFiles returns null, the directory is added with no children.
     */
    private fun addRecursively(file: File, root: String? = null) {
        if (file.isDirectory) {
            file.listFiles()?.forEach {
                addRecursively(it, root)
            }
        }
        items.add(
            JBindingItem(
                root,
                file.path,
                file.isDirectory,
                file.length()
            )
        )
    }

    @Throws(IOException::class)
    fun compress(
        archiveName: String,
        files: Array<String>,
        formatName: String,
        compressLevel: Int = 5,
        progress: (percents: Int) -> Unit,
        password: String? = null
    ) {
        // Clearing first keeps entries from an earlier call out of this archive.
        items.clear()
        files.forEach {
            val file = File(it)
            // A path with no parent gives a null root, and that item's full path becomes its name
            // in the archive.
            addRecursively(file, file.parent)
        }

        // This lies outside the try, so an unknown format name throws IllegalArgumentException
        // before any file is opened.
        val archiveFormat = ArchiveFormat.valueOf(formatName)
        Timber.d("compress archiveFormat:${archiveFormat.methodName}")
        val size = items.size
        Timber.d("compress size: $size ")
        // With nothing to add, it returns quietly and creates no file.
        if (size == 0) {
            return
        }

        // A callback that answers the password makes 7-Zip encrypt the archive.
        val callback = if (password != null) PasswordCompressCallback(progress, password) else CompressCallback(progress)
        var outArchive: IOutCreateArchive<IOutItemAllFormats?>? = null
        var randomAccessFile: RandomAccessFile? = null
        // Errors are logged, then reported by the check at the end.
        var success = true
        try {
            randomAccessFile = RandomAccessFile(archiveName, "rw")
            outArchive = SevenZip.openOutArchive(archiveFormat)
            // Level and thread count are set only when the format exposes those features.
            if (outArchive is IOutFeatureSetLevel) {
                outArchive.setLevel(compressLevel)
            }
            if (outArchive is IOutFeatureSetMultithreading) {
                outArchive.setThreadCount(2)
            }
            outArchive.createArchive(RandomAccessFileOutStream(randomAccessFile), size, callback)
        } catch (e: SevenZipException) {
            success = false
            Timber.e("7z-Error occurs:")
            e.printStackTraceExtended()
        } catch (e: Exception) {
            success = false
            Timber.e("Error occurs: $e")
        } finally {
            // Each close has its own try, so a failure closing the archive still lets the file
            // close; either failure marks the run as failed.
            if (outArchive != null) {
                try {
                    outArchive.close()
                } catch (e: IOException) {
                    Timber.e("Error closing archive: $e")
                    success = false
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close()
                } catch (e: IOException) {
                    Timber.e("Error closing file: $e")
                    success = false
                }
            }
            // This closes any input streams still listed, such as those left open when an error
            // stopped the run part way through.
            callback.close()
        }
        // Failure surfaces here as an IllegalStateException rather than an IOException.
        check(success) { "${archiveFormat.methodName} archive not created" }
        Timber.d("${archiveFormat.methodName} archive with $size item(s) created")
    }

    private inner class PasswordCompressCallback(progress: (percents: Int) -> Unit, val password: String) :
        CompressCallback(progress), ICryptoGetTextPassword {
        /**
         * 7-Zip asks the callback for this text when writing.
         */
        override fun cryptoGetTextPassword(): String = password
    }

    private open inner class CompressCallback(
        val progress: (percents: Int) -> Unit = {}
    ) : IOutCreateCallback<IOutItemAllFormats> {

        // Set by setTotal and read by setCompleted to scale progress.
        var totalSize: Long = 0

        val closableList = ArrayList<Closeable>()

        // The most recently opened stream belongs to the item just finished; a directory adds
        // none, so there may be nothing to close.
        override fun setOperationResult(operationResultOk: Boolean) {
            Timber.d("setOperationResult operationResultOk: $operationResultOk")
            // The item is done, so its stream is closed now rather than with the archive.
            closableList.removeLastOrNull()?.close()
        }

        override fun setTotal(total: Long) {
            Timber.d("setTotal total: $total")
            totalSize = total
        }

        override fun setCompleted(complete: Long) {
            Timber.d("setCompleted complete: $complete")
            // The maths runs in Long before narrowing. For example, a total of 2000 with 500
            // complete gives 500 * 100 / 2000 = 25.
            progress(
                if (totalSize > 0) {
                    (complete * 100 / totalSize).toInt()
                } else {
                    0
                }
            )
        }

        // The index counts items in the same order as the list built by addRecursively.
        override fun getItemInformation(index: Int, outItemFactory: OutItemFactory<IOutItemAllFormats>): IOutItemAllFormats {
            Timber.d("getItemInformation")
            val item: IOutItemAllFormats = outItemFactory.createOutItem()

            items[index].let { jBindingItem ->
                item.propertyPath = jBindingItem.propertyPath
                // Directories are flagged and given no data size.
                if (jBindingItem.isDirectory) {
                    item.setPropertyIsDir(true)
                } else {
                    item.dataSize = jBindingItem.length
                }
            }
            return item
        }

        override fun getStream(index: Int): ISequentialInStream? {
            Timber.d("getStream ${items[index].path}")
            // This asks the file system again rather than reading the item's stored isDirectory
            // flag.
            if (File(items[index].path).isDirectory) {
                // Folder items does not have a stream
                return null
            }

            val inStream = RandomAccessFileInStream(RandomAccessFile(items[index].path, "r"))
            // 7-Zip reads after this returns, so the stream is kept open until the item's result
            // is set.
            closableList.add(inStream)
            return inStream
        }

        @Throws(IOException::class)
        fun close() {
            closableList.forEach {
                it.close();
            }
        }
    }

    data class JBindingItem(
        val rootPath: String? = null,
        val path: String,
        val isDirectory: Boolean = false,
        val length: Long = 0
    ) {
        /**
         * The extra 1 skips the separator after the root. For example, root "/data/docs" and path
         * "/data/docs/a/b.txt" give "a/b.txt".
         */
        val propertyPath: String =
            if ((rootPath != null) && (path.length >= rootPath.length)) {
                path.substring(rootPath.length + 1)
            } else {
                path
            }

        init {
            Timber.d("JBindingItem rootPath:$rootPath path:$path propertyPath: $propertyPath")
        }
    }

}
