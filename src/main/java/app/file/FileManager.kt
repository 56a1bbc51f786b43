/*
 * Moves, copies and deletes files and folders on local storage, logging failures rather than
 * passing them to callers. Single files are streamed by copyWithProgress, which reports percent
 * done against getTotalSize; folders go whole to FileUtils. A move is a copy followed by deleting
 * the source.
 */
package app.file

import android.os.Build
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import org.apache.commons.io.FileUtils
import timber.log.Timber

object FileManager {

    /**
     * Exceptions, including those copyWithProgress rethrows, are logged and the call still returns
     * normally.
     */
    fun moveFile(
        inputPath: String,
        inputFile: String,
        outputPath: String,
        progress: (Int) -> Unit = {}
    ) {
        try {
            val dir = File(outputPath)
            if (!dir.exists()) dir.mkdirs()
            // A folder goes with all it holds.
            if (File("$inputPath/$inputFile").isDirectory) return FileUtils.moveDirectoryToDirectory(File("$inputPath/$inputFile"), dir, true)
            // Moving a file into its own folder would copy it onto itself and then delete it, so
            // that case does nothing.
            if (dir.canonicalPath == File(inputPath).canonicalPath) return

            copyWithProgress("$inputPath/$inputFile", "$outputPath/$inputFile", progress)
            // Reached only after a finished copy, since copyWithProgress rethrows on failure.
            File("$inputPath/$inputFile").delete()
        } catch (e: Exception) {
            Timber.e(e.message)
        }
    }

    /**
     * The parts are joined with no separator, so inputPath must end with one.
     */
    fun deleteFile(
        inputPath: String,
        inputFile: String,
    ) {
        try {
            File("$inputPath$inputFile").delete()
        } catch (e: Exception) {
            Timber.e(e.message)
        }
    }

    fun copyFile(
        inputPath: String,
        inputFileName: String,
        outputPath: String,
        createCopyFile: Boolean = false,
        progress: (Int) -> Unit = {}
    ) {
        Timber.d("copyFile $inputPath $inputFileName $outputPath")
        try {
            val dir = File(outputPath)
            if (!dir.exists()) dir.mkdirs()

            var outputPathWithFileName = "$outputPath/$inputFileName"

            // With report.tar.gz taken, the name splits at the first dot into report(1).tar.gz,
            // then report(2).tar.gz, until one is free. A name whose only dot is at index 0, such
            // as .env, becomes .env(1).
            if (createCopyFile) {
                var fileCopyNumber = 1
                while (File(outputPathWithFileName).exists()) {
                    outputPathWithFileName = if (inputFileName.indexOf('.') > 0) {
                        val fileName = "$outputPath/${inputFileName.substringBefore('.')}"
                        val fileExtension = inputFileName.substringAfter('.')
                        "$fileName($fileCopyNumber).$fileExtension"
                    } else {
                        "$outputPath/$inputFileName($fileCopyNumber)"
                    }
                    fileCopyNumber += 1
                }
            }

            // A folder is copied with all it holds, under the numbered name when its own is taken.
            if (File("$inputPath/$inputFileName").isDirectory) return FileUtils.copyDirectory(File("$inputPath/$inputFileName"), File(outputPathWithFileName))
            copyWithProgress("$inputPath/$inputFileName", outputPathWithFileName, progress)
        } catch (e: Exception) {
            Timber.e(e.message!!)
        }
    }

    /**
     * Copies one file, reporting the percent done. A copy that fails after its target was opened
     * deletes the partial target and rethrows.
     */
    private fun copyWithProgress(inputFilePath: String, outputFilePath: String, progress: (Int) -> Unit) {
        // Stays null until the target is opened, so a failure before then deletes nothing at the
        // target.
        var partialFile: File? = null
        try {
            val fileSize = File(inputFilePath).getTotalSize()
            FileInputStream(inputFilePath).use { inputStream ->
                FileOutputStream(outputFilePath).use { outputStream ->
                    partialFile = File(outputFilePath)
                    val buffer = ByteArray(1024)
                    var read: Int
                    var total = 0L
                    // Percent is reported per 1024-byte chunk, before the chunk is written: a
                    // 2048-byte file reports 50, then 100. An empty file never enters the loop and
                    // reports nothing.
                    while (inputStream.read(buffer).also { read = it } != -1) {
                        total += read
                        progress(((total * 100) / fileSize).toInt())
                        outputStream.write(buffer, 0, read)
                    }
                    outputStream.flush()
                }
            }
        } catch (e: Exception) {
            partialFile?.delete()
            throw e
        }
    }
}

/**
 * listFiles returns null for a plain file or an unreadable folder, so those count their own
 * length(); subfolders are summed recursively.
 */
fun File.calculateDirectorySize(): Long {
    var size: Long = 0
    val subFiles = listFiles()
    if (subFiles != null) {
        for (file in subFiles) {
            if (file.isFile) {
                size += file.length()
            } else {
                size += file.calculateDirectorySize()
            }
        }
    } else {
        size += length()
    }
    return size
}

// Never returns 0 so it can safely be used as a divisor for progress.
fun File.getTotalSize(): Long {
    val directorySize = if (isDirectory) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            FileUtils.sizeOfDirectory(this)
        } else {
            calculateDirectorySize()
        }
    } else {
        length()
    }
    return if (directorySize == 0L) 1L else directorySize
}
