/*
 * Creates, lists and extracts archives, choosing a backend from the file name's suffix: Zip4j for
 * ".zip", JBindingManager for the suffixes it lists, and Apache Commons Compress streams for
 * tar-family and single-file compressed formats. Each public entry point first checks the name
 * against compressFormats or decompressFormats with checkFileIsThisFormat. It then tries the
 * backends in a fixed order and stops at the first match. On the Commons path, a byte-counting
 * stream reports progress while the private unarchive writes archive entries under targetLocation,
 * or the private decompress writes one output file. Outcomes reach the caller through the Boolean
 * result and the optional finishSuccess and onError callbacks.
 */
package app.mivito

import app.mivito.jbinding.JBindingManager
import app.mivito.old.ZipManager
import app.mivito.zip4j.Zip4j
import app.ui.extension.isZipFile
import app.ui.screens.home.StorageItemData
import org.apache.commons.compress.archivers.ArchiveInputStream
import org.apache.commons.compress.archivers.ArchiveStreamFactory
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream
import org.apache.commons.compress.compressors.CompressorInputStream
import org.apache.commons.compress.compressors.CompressorStreamFactory
import org.apache.commons.compress.compressors.xz.XZCompressorInputStream
import org.apache.commons.compress.utils.IOUtils
import timber.log.Timber
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Injected as a singleton, but the companion's INSTANCE builds a second, separate object with its
 * own ZipManager outside injection.
 */
@Singleton
class ArchiveManager @Inject constructor(
    private val zipManager: ZipManager,
) {

    companion object {
        /**
         * Chunk size in bytes for the copy loops in both decompress overloads.
         */
        private const val BUFFER_SIZE = 4096

        /**
         * compress
         * zip – "zip",
         * 7zip – "7z",
         * uncompressed tar – "tar",
         * gzip – "gz",
         * bzip2 – "bz2"
         */
        var compressFormats = listOf("zip", "7z", "tar", "gz", "bz2")

        /**
         * decompress:
         * zip – "zip",
         * 7z – "7z",
         * tar – "tar",
         * rar - "rar",
         * tar.bz2 - "tar.bz2"
         * tar.gz - "tar.gz"
         * tar.z - "tar.z"
         * tgz – "tgz",
         * tbz2 - "tbz2"
         * arj - "arj"
         * bzip2 – "bz2"
         * gz – "gz",
         * xz - "xz"
         */
        var decompressFormats = listOf(
            "zip",
            "7z",
            "tar",
            "rar",
            "tar.bz2",
            "tar.gz",
            "tar.z",
            "tgz",
            "tbz2",
            "arj",
            "bz2",
            "gz",
            "xz"
        )

        /**
         * Built eagerly when the companion is first touched, independent of the injected instance.
         */
        val INSTANCE: ArchiveManager = ArchiveManager(ZipManager())
    }

    /**
     * Entries here and in the lists below include the leading dot and are matched with endsWith
     * against the whole name, case-sensitively.
     */
    val Zip4jFormats = listOf(".zip")

    /**
     * Compressed tar wrappers; they are opened as a compressor stream wrapped in
     * TarArchiveInputStream, so the tar inside is unpacked rather than written out as one file.
     */
    val DecompressArchiveFormats = listOf(".tar.bz2", ".tar.gz", ".tar.z", ".tgz", ".tbz2")

    /**
     * The suffix only selects this branch; ArchiveStreamFactory picks the real format from the
     * stream's signature bytes.
     */
    val ArchiveFormats = listOf(".zip", ".tar", ".arj")

    val DecompressFileFormats = listOf(".bz2", ".gz", ".xz")

    /**
     * Bare entries such as "zip" are compared with the text after the last dot, and dotted entries
     * with the path's end. For example, "/d/a.tar.z" has the extension "z", which is not in
     * decompressFormats, but the entry "tar.z" matches the path suffix.
     */
    fun checkFileIsThisFormat(file: File, formats: List<String>): Boolean {
        if (formats.contains(file.extension)) return true
        formats.forEach {
            if ((it.contains(".")) && file.path.endsWith(it)) return true
        }
        return false
    }

    /**
     * @return null if not support
     */
    fun listFiles(archiveFileName: String): List<StorageItemData>? {
        // Zip names are sent to Zip4j before JBindingManager is consulted.
        if (isZipFile(archiveFileName)) return Zip4j.listFiles(archiveFileName)
        // The matched suffix serves only as a gate: null is returned when no JBinding suffix fits.
        val extractFormats = JBindingManager.extractFormats.firstOrNull {
            archiveFileName.endsWith(it)
        } ?: return null

        return JBindingManager.listFiles(archiveFileName)
    }

    /**
     * @return false if not supp format
     */
    fun archive(
        files: Array<String>,
        archiveFileName: String,
        level: Int = 5,
        method: String = "",
        password: String? = null,
        split: Boolean = false,
        splitByteSize: Long = 1 * 10 * 1024 * 1024,
        finishSuccess: ((Int) -> Unit)?,
        progress: (Int) -> Unit,
    ): Boolean {
        Timber.d("archive for $archiveFileName")

        val checkFile = File(archiveFileName)

        // For example, "backup.rar" has the extension "rar", which compressFormats lacks, so false
        // is returned before any backend is touched.
        if (!checkFileIsThisFormat(checkFile, compressFormats)) {
            Timber.d("archive no passed format for $archiveFileName")
            return false
        }

        // archive with Zip4j :
        val Zip4jCompressFormat = Zip4jFormats.firstOrNull { archiveFileName.endsWith(it) }
        // ".zip" always goes to Zip4j, even if JBindingManager also lists it.
        if (Zip4jCompressFormat != null) {
            Timber.d("archive Zip4j")
            Zip4j.compress(
                files,
                archiveFileName,
                level,
                password,
                split,
                splitByteSize,
                finishSuccess,
                progress
            )
            // True here means only that Zip4j was chosen; the compression's own outcome reaches
            // the caller through finishSuccess and progress.
            return true
        }

        //  archive with JBM :
        val jbindingCompressFormat =
            JBindingManager.compressFormats.firstOrNull { archiveFileName.endsWith(it) }
        if (jbindingCompressFormat != null) {
            Timber.d("archive JBindingM")
            // On this path only progress is forwarded; finishSuccess is not passed on.
            JBindingManager.compress(
                files,
                archiveFileName,
                level,
                password,
                split,
                splitByteSize,
                progress
            )
            return true
        }

        // Reached when a name passes compressFormats but neither backend claims its suffix.
        Timber.e("archive passed format but not find compress library for $archiveFileName")
        return false
    }

    /**
     *
     * @param archiveFileName filePath
     * @param extractFiles if null - all
     * @param targetLocation where save result
     * @param requestPassword
     * @param finishSuccess
     * @param onError
     *
     * @return false if not supp format or error
     */
    fun unarchive(
        archiveFileName: String,
        extractFiles: List<String>? = null,
        targetLocation: String,
        requestPassword: ((PassDialogEvents, Boolean) -> Unit)? = null,
        finishSuccess: (() -> Unit)? = null,
        onError: ((String) -> Unit)? = null,
        progress: (Int) -> Unit
    ): Boolean {
        // Blocks the calling thread for three seconds before any work, so callers must run this
        // off any thread that cannot stall.
        Thread.sleep(3000)
        Timber.e("unarchive")
        val checkFile = File(archiveFileName)

        if (!checkFileIsThisFormat(checkFile, decompressFormats)) {
            Timber.e("unarchive no passed format for $archiveFileName")
            return false
        }
        // Declared outside the try so that both the catch block and the final fallback can close
        // it.
        var sourceStream: BufferedInputStream? = null
        try {
            Timber.d("unarchive archiveFile:$archiveFileName targetLocation:$targetLocation")

            // Creates the target folder before any backend writes into it.
            dirChecker(targetLocation)

            // unarchive with Zip4j :
            val Zip4jCompressFormat = Zip4jFormats.firstOrNull { archiveFileName.endsWith(it) }
            // Any exception from a backend call lands in the catch below, which reports
            // onError("") and returns false.
            if (Zip4jCompressFormat != null) {

                Timber.d("unarchive Zip4j")
                Zip4j.extract(
                    archiveFileName,
                    extractFiles,
                    targetLocation,
                    requestPassword = requestPassword,
                    progress = progress,
                    onError = onError,
                    finishSuccess = finishSuccess
                )

                Timber.d("unarchive Zip4j true")
                return true
            }

            //  unarchive with JBinding :
            val jbindingCompressFormat =
                JBindingManager.extractFormats.firstOrNull {
                    archiveFileName.endsWith(it)
                }
            if (jbindingCompressFormat != null) {
                Timber.d("unarchive JBinding")
                JBindingManager.extract(
                    archiveFileName,
                    extractFiles,
                    targetLocation,
                    requestPassword = requestPassword,
                    progress = progress,
                    onError = onError,
                    finishSuccess = finishSuccess
                )

                Timber.d("unarchive JBinding true")
                return true
            }

            // unarchive with apache.commons :

            val fi = File(archiveFileName)
            // Captured once as the progress denominator; progress counts compressed bytes
            // consumed, not bytes written out.
            val length = fi.length()
            // Every chunk read through read(b, off, len) adds to the counter and reports a
            // percentage. For example, after 2,000,000 bytes of an 8,000,000-byte file, it reports
            // 2,000,000 * 100 / 8,000,000 = 25.
            val fileInputStream = object : BufferedInputStream(FileInputStream(fi)) {
                var read: Long = 0
                var end: Boolean = false
                val max: Long = length

                // Synchronized because read and end are updated on each call.
                @Synchronized
                override fun read(b: ByteArray, off: Int, len: Int): Int {
                    Timber.d("GzProgressInputStream read")
                    val res = super.read(b, off, len)
                    if (res > 0) {
                        read += res.toLong()
                        Timber.d("GzProgressInputStream read:$read max:$max")

                        // (Read/Max) * 100 = Percentage
                        val percentage = (read * 100 / max).toInt()

                        progress.invoke(percentage)
                        // Becomes true only when exactly every byte of the file has been counted.
                        end = read == max
                    }
                    return res
                }

                @Throws(IOException::class)
                override fun close() {
                    Timber.d("GzProgressInputStream close")
                    try {
                        super.close()
                    } finally {
                        // In finally, so progress reaches 100 on close even if super.close throws,
                        // unless the last read already reported completion.
                        if (!end) progress.invoke(100)
                    }
                }

            }

            // Kept so that the catch block and the fallback at the end can close the file.
            sourceStream = fileInputStream

            // From here the local name shadows the property, but the initializer on the right
            // still reads the property. The checks run in order, so "a.tar.gz" is unpacked here as
            // a tar and never reaches the ".gz" branch below.
            val DecompressArchiveFormats =
                DecompressArchiveFormats.firstOrNull { archiveFileName.endsWith(it) }
            if (DecompressArchiveFormats != null) {
                Timber.d("unarchive DecompressArchiveFormats")
                // CompressorStreamFactory detects gzip, bzip2 and similar formats from the header
                // bytes, so ".tgz" and ".tbz2" need no separate handling.
                unarchive(
                    targetLocation,
                    TarArchiveInputStream(CompressorStreamFactory().createCompressorInputStream(
                        fileInputStream)),
                    onError,
                    finishSuccess
                )
                return true
            }

            val ArchiveFormats = ArchiveFormats.firstOrNull { archiveFileName.endsWith(it) }
            if (ArchiveFormats != null) {
                Timber.d("unarchive ArchiveFormats")
                unarchive(
                    targetLocation,
                    ArchiveStreamFactory().createArchiveInputStream(fileInputStream),
                    onError,
                    finishSuccess
                )
                return true
            }

            val DecompressFileFormats =
                DecompressFileFormats.firstOrNull { archiveFileName.endsWith(it) }
            if (DecompressFileFormats != null) {
                Timber.d("unarchive DecompressFileFormats")
                // Hands over the counting stream, so progress is still reported while one file is
                // decompressed.
                decompress(
                    archiveFileName,
                    targetLocation,
                    fileInputStream,
                    onError,
                    finishSuccess
                )
                return true
            }

        } catch (e: Exception) {
            // Any failure here makes the method return false after calling onError with an empty
            // message.
            IOUtils.closeQuietly(sourceStream)
            e.printStackTrace()
            onError?.invoke("")
            Timber.e("unarchive error ${e.stackTraceToString()}")
            return false
        }

        // Reached when a name passes decompressFormats but matches no backend list.
        IOUtils.closeQuietly(sourceStream)
        Timber.e("unarchive passed format but not find decompress library for $archiveFileName")
        return false
    }

    /**
     * @param files relative path
     */
    fun archive(files: Array<String>, archiveFileName: String?, format: ArchiveFormat) {
        Timber.d("archive files$files archiveFileName:$archiveFileName")

        // File paths are relative, and zipping is handed entirely to zipManager.
        zipManager.zip(files, archiveFileName)
    }

    /**
     * Unpacks every readable entry from ais under targetLocation and closes ais when done. The
     * first path outside the folder or the first failed mkdirs aborts the whole run through
     * onError, and files already written stay on disk.
     */
    private fun unarchive(
        targetLocation: String,
        ais: ArchiveInputStream<*>,
        onError: ((String) -> Unit)? = null,
        finishSuccess: (() -> Unit)? = null,
    ) {
        try {
            // The canonical form resolves ".." and symlinks, so it compares correctly with each
            // entry's canonical path in isInsideDir.
            val baseDir = File(targetLocation + "/").canonicalFile
            ais.use {
                while (true) {
                    val entry = it.nextEntry ?: break
                    val entryName = entry.name
                    // Entries whose data the stream reports it cannot read are logged and skipped,
                    // not treated as errors.
                    if (!it.canReadEntryData(entry)) {
                        Timber.e("unarchive entry:$entryName ")
                        continue
                    }

                    val f = File(targetLocation + "/" + entryName)
                    // An entry named "../x" resolves above baseDir and throws, which stops
                    // extraction of all remaining entries.
                    if (!isInsideDir(baseDir, f)) {
                        throw IOException("entry is outside of the target dir: $entryName")
                    }
                    if (entry.isDirectory) {
                        // A folder that already exists is accepted; only a failed creation throws.
                        if (!f.isDirectory && !f.mkdirs()) {
                            throw IOException("failed to create directory $f")
                        }
                    } else {
                        val parent = f.parentFile
                        if (parent != null) {
                            if (!parent.isDirectory && !parent.mkdirs()) {
                                throw IOException("failed to create directory $parent")
                            }
                            // IOUtils.copy reads from the archive stream, which yields only the
                            // current entry's bytes before the next nextEntry call.
                            FileOutputStream(f).use { o ->
                                IOUtils.copy(it, o)
                            }
                        }

                    }
                }
            }
            // Called only after every entry is processed and ais has been closed by use.
            finishSuccess?.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
            onError?.invoke("")
        }
    }

    /**
     * extract bizp gzip
     */
    private fun decompress(archiveFile: String, targetLocation: String) {
        // Same output naming as the stream overload below, but it opens the file itself and
        // reports through neither callback.
        try {
            dirChecker(targetLocation)

            val archiveFileName =
                archiveFile.substring(archiveFile.lastIndexOf('/'), archiveFile.lastIndexOf('.'))
            val newFile = targetLocation + archiveFileName
            Timber.d("decompress newFile:$newFile")
            val bufferedInput = BufferedInputStream(FileInputStream(archiveFile))
            val output: OutputStream = FileOutputStream(newFile)

            val input: CompressorInputStream = CompressorStreamFactory()
                .createCompressorInputStream(bufferedInput)
            val b = ByteArray(BUFFER_SIZE)
            var n: Int
            while (-1 != input.read(b).also { n = it })
                output.write(b, 0, n)
            output.close()
            input.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes the single decompressed payload of archiveFile into targetLocation. XZ is opened
     * explicitly, and other formats are detected by CompressorStreamFactory from their header
     * bytes.
     */
    private fun decompress(
        archiveFile: String,
        targetLocation: String,
        input: BufferedInputStream,
        onError: ((String) -> Unit)? = null,
        finishSuccess: (() -> Unit)? = null
    ) {
        var output: OutputStream? = null
        try {
            dirChecker(targetLocation)

            // The name is cut from the last '/' (kept) up to the last '.' (dropped). For example,
            // "/sd/docs/report.txt.gz" gives "/report.txt", and with the target "/sd/out" the
            // output file is "/sd/out/report.txt".
            val archiveFileName =
                archiveFile.substring(archiveFile.lastIndexOf('/'), archiveFile.lastIndexOf('.'))
            val newFile = targetLocation + archiveFileName
            Timber.d("decompress newFile:$newFile")
            output = FileOutputStream(newFile)

            // The local input shadows the parameter only inside the try; in the catch block, input
            // again names the parameter, the counting stream.
            val input: CompressorInputStream =
                if (archiveFile.endsWith(".xz")) {
                    XZCompressorInputStream(input)
                } else {
                    CompressorStreamFactory()
                        .createCompressorInputStream(input)
                }
            val b = ByteArray(BUFFER_SIZE)
            var n: Int
            while (-1 != input.read(b).also { n = it })
                output.write(b, 0, n)
            output.close()
            input.close()
            // Runs after both streams are closed, so the output file is complete when the callback
            // fires.
            finishSuccess?.invoke()
        } catch (e: Exception) {
            // Closing the counting stream also closes the source file.
            IOUtils.closeQuietly(output)
            IOUtils.closeQuietly(input)
            e.printStackTrace()
            onError?.invoke("")
        }
    }

    /**
     * Returns true even when nothing exists at the path or delete returns false; false appears
     * only if an exception is thrown.
     */
    fun tryDeleteFile(path: String): Boolean {
        return try {
            val file = File(path)
            if (file.exists() && file.isFile) file.delete()

            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Acts only on names ending in ".zip"; for other names it returns without doing anything and
     * without any signal.
     */
    fun addToArchive(
        files: Array<String>,
        archiveFileName: String,
        password: String? = null,
        requestPassword: ((PassDialogEvents, Boolean) -> Unit)? = null,
        progress: (Int) -> Unit,
        finishSuccess: (() -> Unit)? = null
    ) {

        // add to archive with Zip4j :
        val Zip4jCompressFormat = Zip4jFormats.firstOrNull { archiveFileName.endsWith(it) }
        if (Zip4jCompressFormat != null) {
            Zip4j.addFilesToArchive(
                files,
                archiveFileName,
                password,
                requestPassword,
                progress,
                finishSuccess,
            )
        }
    }

    private fun dirChecker(dir: String) {
        val f = File(dir)
        // The mkdirs result is ignored, so a failure to create the folder shows up later, when a
        // file is opened for writing.
        if (!f.isDirectory) f.mkdirs()
    }

    /**
     * Adding the separator stops a sibling such as "/out2/a" from counting as inside "/out". The
     * base itself also counts as inside.
     */
    private fun isInsideDir(baseDir: File, file: File): Boolean {
        val basePath = baseDir.canonicalPath
        val filePath = file.canonicalPath
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return filePath == basePath || filePath.startsWith(prefix)
    }
}
