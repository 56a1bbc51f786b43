/*
 * Puts the compression options into WorkManager input data under fixed string keys and returns a
 * one-time CompressWorker request that waits while storage is low. It is tagged both with a shared
 * tag and with the archive file name, so it can be found among all compression jobs or by its
 * archive.
 */
package app.worker.compress

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import timber.log.Timber

/**
 * Builds a one-time work request that compresses the given [files] into an archive named [archiveFileName].
 * The password is only added to the input data when one is given.
 */
fun buildCompressWorkRequest(
    files: Array<String>,
    archiveFileName: String,
    level: Int = 5,
    method: String = "",
    password: String? = null,
    split: Boolean = false,
    splitByteSize: Long = 10 * 1024 * 1024,
    removeFiles: Boolean = false
): OneTimeWorkRequest {
    Timber.d("buildCompressWorkRequest")
    // Files are spread into a new nullable-element array for putStringArray. A null password
    // leaves the PASSWORD key out, since let returns the builder either way. The default split
    // size is 10 * 1024 * 1024 = 10,485,760 bytes.
    return OneTimeWorkRequestBuilder<CompressWorker>()
        .setInputData(
            Data.Builder()
                .putStringArray("ARCHIVE_FILE", arrayOf<String?>(*files))
                .putString("ARCHIVE_FILE_NAME", archiveFileName)
                .putInt("LEVEL", level)
                .putString("METHOD", method)
                .let { builder -> password?.let { builder.putString("PASSWORD", it) } ?: builder }
                .putBoolean("SPLIT", split)
                .putLong("SPLIT_BYTE_SIZE", splitByteSize)
                .putBoolean("REMOVE_FILES", removeFiles)
                .build()
        )
        .setConstraints(
            Constraints.Builder()
                .setRequiresStorageNotLow(true)
                .build()
        )
        .addTag("COMPRESS_WORKING_TAG")
        .addTag(archiveFileName)
        .build()
}
