/*
 * Extracts an archive that 7-Zip-JBinding can read into a destination folder, either whole or only
 * chosen entries. extract stores the call's inputs in fields and opens the file with OpenCallback.
 * It then runs the library's extraction with an ExtractCallback, which creates one output file per
 * item, writes the data it is handed, and closes or deletes that file when the item's result
 * arrives. Both callbacks answer password requests from the stored password and raise
 * passwordAsked, which callers read after extract returns. Errors reach onError instead of being
 * thrown, and the archive and file are closed on every path.
 */
package app.mivito.jbinding

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.RandomAccessFile

import net.sf.sevenzipjbinding.ArchiveFormat
import net.sf.sevenzipjbinding.ExtractAskMode
import net.sf.sevenzipjbinding.ExtractOperationResult
import net.sf.sevenzipjbinding.IArchiveExtractCallback
import net.sf.sevenzipjbinding.IArchiveOpenCallback
import net.sf.sevenzipjbinding.ICryptoGetTextPassword
import net.sf.sevenzipjbinding.IInArchive
import net.sf.sevenzipjbinding.ISequentialOutStream
import net.sf.sevenzipjbinding.PropID
import net.sf.sevenzipjbinding.SevenZip
import net.sf.sevenzipjbinding.SevenZipException
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream

import timber.log.Timber

class ExtractArchive {
    /**
     * These are per-call inputs kept as fields so the inner callbacks can read them; each extract
     * call overwrites them.
     */
    private var archiveFormat: ArchiveFormat? = null
    private var sourceFile: File? = null
    private var destinationDir: File? = null
    private var password: CharArray? = null
    // Set once the archive has asked for a password, so a failure can be told to need one.
    var passwordAsked = false

    @Throws(FileNotFoundException::class)
    fun extract(
        archiveFormat: ArchiveFormat?,
        sourceFile: File,
        destinationDir: File,
        password: String? = null,
        extractFiles: List<String>? = null,
        progress: (Int) -> Unit = {},
        onError: ((error: String)->Unit)? = null
    ) {
        this.archiveFormat = archiveFormat
        this.sourceFile = sourceFile
        this.destinationDir = destinationDir
        this.password = password?.toCharArray()

        val file = sourceFile.name
        // The part of the source name before the last '.', or the whole name when it has none.
        val fileNoExt= file.substringBeforeLast('.')
        var randomAccessFile: RandomAccessFile? = null
        var randomAccessFileInStream: RandomAccessFileInStream?
        var inArchive: IInArchive? = null
        try {
            randomAccessFile = RandomAccessFile(sourceFile, "r")
            randomAccessFileInStream = RandomAccessFileInStream(randomAccessFile)
            // OpenCallback answers any password request made while opening. An opening failure
            // lands in the outer catch, which passes its message on.
            inArchive = SevenZip.openInArchive(archiveFormat, randomAccessFileInStream, OpenCallback())
            try {
                // Null indices means all items and false means real extraction, not a test.
                // Failures here reach onError with an empty message, opening failures with theirs.
                // Only the selected entries and what lies under them, or all when none are given.
                val indices = if (extractFiles.isNullOrEmpty()) null else (0 until inArchive.numberOfItems).filter { i ->
                    val path = inArchive.getStringProperty(i, PropID.PATH)
                    // Example: with extractFiles [docs], the entries docs and docs/a.txt match but
                    // docs2/b.txt does not, because the prefix test adds a '/'.
                    extractFiles.any { path == it || path.startsWith("$it/") }
                }.toIntArray()
                inArchive.extract(indices, false, ExtractCallback(inArchive, destinationDir, progress))
            } catch (e: SevenZipException) {
                onError?.invoke("")
            }
        } catch (e: SevenZipException) {
            e.printStackTrace()
            onError?.invoke(e.message ?: "")
        } finally {
            // The archive is closed before the file it reads. Each close only logs its failure, so
            // the other close still runs.
            try {
                inArchive?.close()
            } catch (e: SevenZipException) {
                Timber.e("extract: e: ${e.message}")
            }
            try {
                randomAccessFile?.close()
            } catch (e: IOException) {
                Timber.e("extract: e: ${e.message}")
            }
        }
    }

    /**
     * Keeps the current item's output stream, file and skip flag in fields between getStream and
     * setOperationResult, so it handles one item at a time in that order.
     */
    private inner class ExtractCallback(private val inArchive: IInArchive, private val dstDir: File, private val progress: (Int) -> Unit) : IArchiveExtractCallback, ICryptoGetTextPassword {
        private var total = 0L
        private lateinit var uos: OutputStream
        private lateinit var unpackedFile: File
        // Items 7-Zip passes only to decode past them (a solid archive's unselected ones) or to test them get no file.
        private var skipped = false

        override fun getStream(index: Int, extractAskMode: ExtractAskMode): ISequentialOutStream? {
            skipped = extractAskMode != ExtractAskMode.EXTRACT
            if (skipped) return null
            val pathInArchive = inArchive.getStringProperty(index, PropID.PATH)
            val isFolder = inArchive.getProperty(index, PropID.IS_FOLDER) as Boolean
            // resolveEntry throws for an entry that would land outside dstDir, which aborts the
            // whole extraction before anything is created for that item.
            unpackedFile = resolveEntry(pathInArchive)
            if (isFolder) {
                unpackedFile.mkdirs()
            } else {
                try {
                    val parent = File(unpackedFile.parent)
                    if (!parent.isDirectory) {
                        parent.mkdirs()
                    }
                    // A failure here is only logged. The FileOutputStream below has its own try,
                    // and its failure aborts the extraction.
                    unpackedFile.createNewFile()
                } catch (e: IOException) {
                    Timber.e("getStream: e: ${e.message}")
                }
                try {
                    uos = FileOutputStream(unpackedFile)
                } catch (e: FileNotFoundException) {
                    Timber.e("getStream: e: ${e.message}")
                    throw SevenZipException("Cannot open output file: ${e.message}", e)
                }
            }
            // Each written chunk is reported as fully consumed. A failed write aborts the
            // extraction.
            return ISequentialOutStream { data ->
                try {
                    uos.write(data)
                } catch (e: IOException) {
                    Timber.e("write: e: ${e.message}")
                    // The partial file is closed and removed before the error goes up, so that
                    // item's incomplete output is dropped.
                    runCatching { uos.close() }
                    unpackedFile.delete()
                    throw SevenZipException("Cannot write output file: ${e.message}", e)
                }
                data.size // Return amount of consumed data
            }
        }

        private fun resolveEntry(pathInArchive: String): File {
            // Canonical forms resolve '..' and links, and Path.startsWith compares whole name
            // parts. Example: with dstDir /x/out, the entry ../evil resolves to /x/evil and is
            // rejected, and /x/out2/a does not count as being under /x/out.
            val root = File(dstDir.path, "").canonicalFile
            val target = File(dstDir.path, pathInArchive)
            if (!target.canonicalFile.toPath().startsWith(root.toPath())) {
                throw SevenZipException("Archive entry is outside of the destination directory: $pathInArchive")
            }
            return target
        }

        override fun prepareOperation(extractAskMode: ExtractAskMode) {}
        override fun setOperationResult(extractOperationResult: ExtractOperationResult) {
            // Folder entries never open a stream, so only files close uos, whatever the result.
            if (!skipped && !unpackedFile.isDirectory) {
                try {
                    uos.close()
                } catch (e: IOException) {
                    Timber.e("setOperationResult: e: ${e.message}")
                }
            }
            // Any result other than OK deletes the item's file and throws, which ends extract
            // through its inner catch with an empty message.
            if (extractOperationResult != ExtractOperationResult.OK) {
                if (!skipped) unpackedFile.delete()
                throw SevenZipException("Extract archive, completed with: $extractOperationResult")
            }
        }

        override fun setTotal(passedTotal: Long) { total = passedTotal }
        /**
         * Percent of the total, multiplying first: 250 of 1000 gives 25. A zero total reports
         * nothing, which avoids division by zero.
         */
        override fun setCompleted(completeValue: Long) { if (total > 0) progress((completeValue * 100 / total).toInt()) }
        override fun cryptoGetTextPassword(): String {
            // Raised on every request, during extraction here and while opening in OpenCallback.
            passwordAsked = true
            return String(password ?: CharArray(0))
        }
    }

    /**
     * Used only while opening. It answers password requests the same way as ExtractCallback and
     * ignores open progress.
     */
    private inner class OpenCallback : IArchiveOpenCallback, ICryptoGetTextPassword {
        override fun cryptoGetTextPassword(): String {
            passwordAsked = true
            return String(password ?: CharArray(0))
        }

        override fun setTotal(files: Long?, bytes: Long?) {}

        override fun setCompleted(files: Long?, bytes: Long?) {}
    }
}
