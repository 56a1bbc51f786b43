/*
 * Returns a one-time ExtractWorker request that waits while storage is low and carries one fixed
 * tag.
 */
package app.worker.extract

import androidx.work.Constraints
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.workDataOf

/**
 * Builds a one-time work request for the [ExtractWorker].
 */
fun buildExtractWorkRequest(): OneTimeWorkRequest {
    // The function takes no parameters, so each request holds the same literal strings under
    // ARCHIVE_FILE and TARGET_LOCATION.
    return OneTimeWorkRequestBuilder<ExtractWorker>()
        .setInputData(
            workDataOf(
                "ARCHIVE_FILE" to "archiveFile",
                "TARGET_LOCATION" to "targetLocation",
            )
        )
        .setConstraints(
            Constraints.Builder()
                .setRequiresStorageNotLow(true)
                .build()
        )
        .addTag("EXTRACT_WORKING_TAG")
        .build()
}
