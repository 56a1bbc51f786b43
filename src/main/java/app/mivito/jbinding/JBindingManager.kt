/*
 * Maps file name endings to 7-Zip-JBinding formats and routes work: listing goes to
 * JBindingZipList, compression to CompressGeneric and extraction to ExtractArchive. Extraction
 * runs synchronously and reads the error reported through onError. When the archive asked for a
 * password, it hands the caller PassDialogEvents whose confirm action restarts the extraction with
 * the entered password.
 */
package app.mivito.jbinding

import app.mivito.PassDialogEvents
import app.mivito.jbinding.compress.CompressGeneric
import app.ui.screens.home.StorageItemData

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

import net.sf.sevenzipjbinding.ArchiveFormat

import timber.log.Timber

object JBindingManager {

    /**
     * Endings are grouped by whether the format holds many files or one. Extraction accepts .rar
     * plus the multi-file endings, and compression accepts all four multi- and single-file
     * endings.
     */
    val CompressFormatsMultipleFiles = listOf(".7z", ".tar")
    val CompressFormatsSingleFiles = listOf(".gz", ".bz2")
    val compressFormats = CompressFormatsMultipleFiles
            .plus(CompressFormatsSingleFiles)
    val extractFormats = listOf(".rar")
        .plus(CompressFormatsMultipleFiles)

    /**
     * Endings are checked in order, so a.tar.gz is not TAR and falls through to GZIP. An ending
     * not listed, such as .rar, gives null.
     */
    private fun getFormat(format: String): ArchiveFormat? {
        return when {
            format.endsWith(".tar") -> ArchiveFormat.TAR
            format.endsWith(".7z") -> ArchiveFormat.SEVEN_ZIP
            format.endsWith(".bz2") -> ArchiveFormat.BZIP2
            format.endsWith(".gz") -> ArchiveFormat.GZIP
            else -> null
        }
    }

    fun listFiles(archivePath: String): List<StorageItemData>? {
        // Names ending in .gz or .bz2 give null without opening the file. Other names go to
        // JBindingZipList, which also gives null when reading fails.
        val singleFormat = CompressFormatsSingleFiles.find {
            archivePath.endsWith(it)
        }
        // single-file archives are not listed
        singleFormat?.let {
            return null
        }

        return JBindingZipList.list(File(archivePath))
    }

    @Throws(IOException::class)
    fun compress(
        files: Array<String>,
        archiveFileName: String,
        level: Int = 5,
        password: String? = null,
        split: Boolean = false,
        splitByteSize: Long = 10 * 1024 * 1024L,
        progress: (progress: Int) -> Unit
    ) {
        Timber.d("compress")
        val format = getFormat(archiveFileName)
        // An unknown ending ends the call silently, with no progress and no error.
        if(format == null) {
            // format not supported
            return
        }
        val compress = CompressGeneric()
        // The format is passed as its enum name, for example SEVEN_ZIP for a .7z target.
        compress.compress(
            archiveFileName,
            files,
            format.name,
            level,
            progress,
            password
        )
    }

    @Throws(FileNotFoundException::class)
    fun extract(
        archiveFile: String,
        extractFiles: List<String>? = null,
        targetLocation: String,
        password: String? = null,
        requestPassword: ((PassDialogEvents, isCorrectPassword: Boolean)->Unit)? = null,
        progress: (progress: Int) -> Unit,
        onError: ((error:String) -> Unit)? = null,
        finishSuccess: (()->Unit)? = null
    ) {
        fastExtract(
            archiveFile,
            extractFiles,
            targetLocation,
            password,
            requestPassword,
            progress,
            onError,
            finishSuccess)
    }

    @Throws(FileNotFoundException::class)
    private fun fastExtract(
        archiveFile: String,
        extractFiles: List<String>?,
        targetLocation: String,
        password: String? = null,
        requestPassword: ((PassDialogEvents, isCorrectPassword: Boolean)->Unit)? = null,
        progress: (progress: Int) -> Unit,
        onError: ((error:String) -> Unit)? = null,
        finishSuccess: (()->Unit)? = null
    ) {
        // A null format lets the library detect the type.
        val format = null
        val srcArchive = File(archiveFile)
        val dstDir = File(targetLocation)
        // Filled by ExtractArchive's onError. extract returns only after extraction ends, so the
        // value is final when checked below.
        var error: String? = null
        // A new instance per attempt, so passwordAsked reflects only this attempt.
        val extractArchive = ExtractArchive()
        extractArchive.extract(format, srcArchive, dstDir, password, extractFiles, progress) { error = it }
        when {
            error == null -> finishSuccess?.invoke()
            // The archive asked for a password: ask the user, and retry with the one entered.
            extractArchive.passwordAsked && requestPassword != null -> requestPassword(PassDialogEvents(
                onPassConfirmed = { pass ->
                    fastExtract(archiveFile, extractFiles, targetLocation, pass, requestPassword, progress, onError, finishSuccess)
                }, onPassCanceled = {}, onPassDialogDismissed = {}), password != null)
            else -> onError?.invoke(error ?: "")
        }
    }

    fun addFilesToArchive(
        files: Array<String>,
        archiveFile: String,
        password: String? = null,
        requestPassword: ((PassDialogEvents, isCorrectPassword: Boolean)->Unit)? = null,
        progress: (progress: Int) -> Unit,
        finishSuccess: (()->Unit)? = null
    ) {

    }
}
