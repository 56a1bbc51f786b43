/*
 * Wraps zip4j to create archives, add entries to them, extract them and list their entries,
 * applying the charset from app preferences to every ZipFile opened here. Each write or extract
 * runs on zip4j's own thread. This code then polls the ZipFile's ProgressMonitor every 50 ms,
 * passing the percent done to the progress callback until the monitor is READY, and then branches
 * on its result. Adding and extracting take a password requester: for an encrypted archive with no
 * password, or a wrong one, they hand over PassDialogEvents whose confirm handler calls the same
 * method again with the entered password, then return at once. Results reach callers through
 * finishSuccess, onError or thrown exceptions, depending on the method.
 */
package app.mivito.zip4j

import app.App
import app.mivito.PassDialogEvents
import app.ui.screens.home.StorageItemData
import app.utils.ZipCharset

import java.io.File
import java.nio.charset.Charset

import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.EncryptionMethod
import net.lingala.zip4j.progress.ProgressMonitor

import timber.log.Timber

/**
 * Holds no state of its own; all work is done in the companion.
 */
class Zip4j {

    companion object {

        /**
         * Pause between progress reads in every polling loop below.
         */
        private const val PROGRESS_SLEEP_TIME: Long = 50

        /**
         * May be null, which getZipCharset allows for.
         */
        val shs = App.sharedPreferencesManager

        /**
         * Falls back to UTF-8 when the preferences manager or its stored charset is null.
         */
        fun getZipCharset(): ZipCharset {
            return shs?.zipCharset ?: ZipCharset.UTF_8
        }
        /**
         * Blocks until the archive is written. InterruptedException comes from the polling sleep,
         * which first cancels zip4j's task, and an ERROR result is rethrown.
         */
        @Throws(InterruptedException::class, ZipException::class)
        fun compress(
            files: Array<String>,
            archiveFileName: String,
            level: Int = 5,
            password: String? = null,
            split: Boolean = false,
            splitByteSize: Long = 10L * 1024 * 1024,
            finishSuccess: ((zipNumber: Int) -> Unit)?,
            progress: (Int) -> Unit,
        ) {
            // Logs only whether a password was given, as *** or null.
            Timber.d("Compress password:${password?.let { "***" }}")
            val files = files.map { File(it) }
            val zipParameters = encryptedWith(password).apply {
                // The level indexes CompressionLevel's declared order, so it must lie within the
                // enum's size or the lookup throws ArrayIndexOutOfBoundsException; the default 5
                // picks the sixth constant.
                compressionLevel = CompressionLevel.values()[level]
            }

            // An existing file is removed first so zip4j builds a new archive rather than adding
            // to the old one.
            File(archiveFileName).run {
                if (exists()) {
                    delete()
                }
            }

            val zipFile = password?.let {
                ZipFile(archiveFileName, password.toCharArray())
            } ?: ZipFile(archiveFileName)

            zipFile.run {
                charset = Charset.forName(getZipCharset().charsetName)
                // The monitor is read once, because zip4j reports every task on this ZipFile
                // through the same object.
                val progressMonitor: ProgressMonitor = this.progressMonitor
                // With this set, each add or create call returns at once and the work goes on in
                // the background, tracked by progressMonitor.
                isRunInThread = true

                if (split) {
                    // A split zip takes a flat list: folders go in with all they hold, named from their parent.
                    zipParameters.defaultFolderPath = files.first().parent
                    // walk() yields each path and everything beneath it, the path itself included;
                    // with an empty files list, first() throws NoSuchElementException.
                    createSplitZipFile(files.flatMap { it.walk().toList() }, zipParameters, true, splitByteSize)
                } else {
                    files.forEach { file ->
                        if (file.isDirectory) {
                            addFolder(file, zipParameters)
                        } else {
                            addFile(file, zipParameters)
                        }
                        // Each add runs in its own thread; wait for it before starting the next one
                        while (progressMonitor.getState() === ProgressMonitor.State.BUSY) {
                            progress(progressMonitor.getPercentDone())
                            progressMonitor.sleep()
                        }
                    }
                }

                // This is the only wait for the split case, which has no per-file loop, and it
                // also covers any state left after the last add.
                while (progressMonitor.getState() !== ProgressMonitor.State.READY) {
                    progress(progressMonitor.getPercentDone())
                    progressMonitor.sleep()
                }

                // finishSuccess receives the size of splitZipFiles as zip4j reports it; a
                // cancelled task neither calls finishSuccess nor throws.
                if (progressMonitor.getResult() === ProgressMonitor.Result.SUCCESS) {
                    println("Successfully added folder to zip")
                    finishSuccess?.invoke(splitZipFiles.size)
                } else if (progressMonitor.getResult() === ProgressMonitor.Result.ERROR) {
                    throw progressMonitor.getException()
                } else if (progressMonitor.getResult() === ProgressMonitor.Result.CANCELLED) {
                    println("Task cancelled")
                }

            }
        }

        /**
         * Adds files and folders to an existing archive, asking for a password through
         * requestPassword when one is needed.
         */
        fun addFilesToArchive(
            files: Array<String>,
            archiveFile: String,
            password: String? = null,
            requestPassword: ((passDialogEvents: PassDialogEvents, isReenter: Boolean) -> Unit)? = null,
            progress: (progress: Int) -> Unit,
            finishSuccess: (() -> Unit)? = null
        ) {
            val zipFile = password?.let {
                ZipFile(archiveFile, password.toCharArray())
            } ?: ZipFile(archiveFile)

            zipFile.charset = Charset.forName(getZipCharset().charsetName)

            // A missing or unreadable archive is logged and treated as unencrypted, so adding goes
            // on and zip4j's own result decides the outcome.
            val isEncrypted = try {
                zipFile.isEncrypted
            } catch (e: Throwable) {
                Timber.w(e, "File is not a valid zip: $archiveFile")
                false
            }

            // The password is asked for asynchronously: the confirm handler re-enters this method
            // with the entered password and isReenter false, while cancel and dismiss do nothing;
            // without a requester the call just returns.
            if (isEncrypted && password == null) {
                if (requestPassword != null) {
                    requestPassword(PassDialogEvents(onPassConfirmed = { pass ->
                        addFilesToArchive(files, archiveFile, pass, requestPassword, progress, finishSuccess)
                    }, onPassCanceled = {}, onPassDialogDismissed = {}), false)
                }
                return
            }

            val progressMonitor: ProgressMonitor = zipFile.progressMonitor
            zipFile.isRunInThread = true

            // With a password the added entries are encrypted with it, as compress encrypts.
            val zipParameters = encryptedWith(password)
            val fileList = files.map { File(it) }
            fileList.forEach { file ->
                // Folders go in with what they hold; wait for each add before starting the next one
                if (file.isDirectory) zipFile.addFolder(file, zipParameters) else zipFile.addFile(file, zipParameters)
                while (progressMonitor.getState() === ProgressMonitor.State.BUSY) {
                    progress(progressMonitor.getPercentDone())
                    Thread.sleep(PROGRESS_SLEEP_TIME)
                }
            }

            // Waits out any state left after the last add before the result is read.
            while (progressMonitor.getState() !== ProgressMonitor.State.READY) {
                progress(progressMonitor.getPercentDone())
                Thread.sleep(PROGRESS_SLEEP_TIME)
            }

            if (progressMonitor.getResult() === ProgressMonitor.Result.SUCCESS) {
                Timber.d("Successfully added folder to zip")
                finishSuccess?.invoke()
            } else if (progressMonitor.getResult() === ProgressMonitor.Result.ERROR) {
                Timber.e("Error occurred. Error message: " + progressMonitor.getException())
                // A wrong password is asked for again with isReenter true, and the retry runs the
                // whole add from the start; any other error, or a missing requester, is rethrown.
                if ((progressMonitor.exception as? ZipException)?.type == ZipException.Type.WRONG_PASSWORD && requestPassword != null) {
                    requestPassword(PassDialogEvents(onPassConfirmed = { pass ->
                        addFilesToArchive(files, archiveFile, pass, requestPassword, progress, finishSuccess)
                    }, onPassCanceled = {}, onPassDialogDismissed = {}), true)
                } else {
                    throw progressMonitor.getException()
                }
            } else if (progressMonitor.getResult() === ProgressMonitor.Result.CANCELLED) {
                Timber.d("Task cancelled")
            }
        }

        /**
         * Extracts the named entries into targetLocation, or the whole archive when extractFiles
         * is null or empty; errors go to onError instead of being thrown.
         */
        fun extract(
            archiveFile: String,
            extractFiles: List<String>? = null,
            targetLocation: String,
            password: String? = null,
            requestPassword: ((passDialogEvents: PassDialogEvents, isReenter: Boolean) -> Unit)? = null,
            progress: (progress: Int) -> Unit,
            onError: ((errorMessage: String) -> Unit)? = null,
            finishSuccess: (() -> Unit)? = null
        ) {
            val zipFile = password?.let {
                ZipFile(archiveFile, password.toCharArray())
            } ?: ZipFile(archiveFile)

            zipFile.charset = Charset.forName(getZipCharset().charsetName)

            // This read of isEncrypted is not caught, so an unreadable archive throws out of
            // extract.
            Timber.d("extract isEncrypted:${zipFile.isEncrypted} password:${password?.let { "***" }}")

            // Same asynchronous prompt as in addFilesToArchive, re-entering extract with every
            // original argument plus the entered password.
            if (zipFile.isEncrypted && password == null) {
                if (requestPassword != null) {
                    requestPassword(PassDialogEvents(onPassConfirmed = { pass ->
                        extract(archiveFile, extractFiles, targetLocation, pass, requestPassword, progress, onError, finishSuccess)
                    }, onPassCanceled = {}, onPassDialogDismissed = {}), false)
                }
                return
            }

            val progressMonitor: ProgressMonitor = zipFile.progressMonitor;
            zipFile.isRunInThread = true

            if (!extractFiles.isNullOrEmpty()) {
                extractFiles.forEach {
                    // Each name must match an entry's file name in the archive.
                    zipFile.extractFile(it, targetLocation)
                    // Each extract runs in its own thread; wait for it before starting the next one
                    while (progressMonitor.getState() === ProgressMonitor.State.BUSY) {
                        progress(progressMonitor.getPercentDone())
                        Thread.sleep(PROGRESS_SLEEP_TIME)
                    }
                }
            } else {
                zipFile.extractAll(targetLocation);
            }
            // After extractAll, this loop is the only wait.
            while (!progressMonitor.getState().equals(ProgressMonitor.State.READY)) {
                progress(progressMonitor.getPercentDone())
                Thread.sleep(PROGRESS_SLEEP_TIME);
            }

            if (progressMonitor.getResult().equals(ProgressMonitor.Result.SUCCESS)) {
                Timber.d("Successfully added folder to zip")
                finishSuccess?.invoke()
            } else if (progressMonitor.getResult().equals(ProgressMonitor.Result.ERROR)) {
                Timber.e("Error occurred. Error message: " + progressMonitor.getException());
                // A wrong password re-prompts with isReenter true; with no requester it is only
                // logged.
                if ((progressMonitor.exception as? ZipException)?.type == ZipException.Type.WRONG_PASSWORD) {
                    if (requestPassword != null) {
                        requestPassword(PassDialogEvents(onPassConfirmed = { pass ->
                            extract(archiveFile, extractFiles, targetLocation, pass, requestPassword, progress, onError, finishSuccess)
                        }, onPassCanceled = {}, onPassDialogDismissed = {}), true)
                    }
                } else {
                    // Other errors pass their message to onError, or an empty string when the
                    // message is null.
                    onError?.invoke(progressMonitor.exception.message ?: "")
                }
            } else if (progressMonitor.getResult().equals(ProgressMonitor.Result.CANCELLED)) {
                Timber.d("Task cancelled")
            }
        }

        @Throws(ZipException::class)
        fun listFiles(archivePath: String): List<StorageItemData> {
            // Runs synchronously; the charset is set before getFileHeaders so entry names are
            // decoded with it.
            val zipFile = ZipFile(archivePath)
            zipFile.charset = Charset.forName(getZipCharset().charsetName)
            return zipFile.getFileHeaders().map { it.toStorageItemData() }
        }

        @Throws(ZipException::class)
        private fun ZipFile.showInfo(charset: Charset) {
            this.charset = charset
            var fileHeaders = getFileHeaders()
            fileHeaders.forEach {
                Timber.d("listFiles fileHeaders ${charset.name()} $it")
            }
        }

        /** Entries written with these parameters are encrypted when a password is given. */
        private fun encryptedWith(password: String?) = ZipParameters().apply {
            if (password != null) {
                isEncryptFiles = true
                encryptionMethod =  EncryptionMethod.ZIP_STANDARD
            }
        }

        /** Waits between progress reads; when the work is stopped, Zip4j's own thread stops writing too. */
        private fun ProgressMonitor.sleep() = try {
            Thread.sleep(PROGRESS_SLEEP_TIME)
        } catch (e: InterruptedException) {
            isCancelAllTasks = true
            throw e
        }

        /**
         * Builds a string from the name's Cp437 bytes read as UTF-8; characters Cp437 cannot map
         * are replaced by the encoder before decoding.
         */
        private fun getEucKrEncodedFileName(fileName: String): String {
            return String(fileName.toByteArray(Charset.forName("Cp437")), Charset.forName("utf-8"))
        }

    }
}
