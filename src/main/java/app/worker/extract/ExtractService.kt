/*
 * Queues archive extractions by storing each request as a row through the DAO and handing the
 * actual work to WorkManager separately in enqueueExtract. All database and WorkManager calls run
 * on one IO coroutine scope. setPassword fills in the first stored row and then enqueues again.
 * stop cancels the tagged work and clears every row.
 */
package app.worker.extract

import androidx.work.WorkManager
import arrow.core.Either
import arrow.core.computations.either
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.launch
import timber.log.Timber

class ExtractService @Inject constructor(
    private val extractWorkerDao: ExtractWorkerDao,
    internal val workManager: WorkManager
) {
    private val scope = CoroutineScope(Dispatchers.IO)
    
    /**
     * Only inserts the row and enqueues nothing itself. If folder is omitted, it takes the value
     * of targetLocation.
     */
    fun addExtract(
        archiveFile: String,
        uri: String?,
        extractFiles: List<String> = emptyList(),
        targetLocation: String,
        folder: String = targetLocation
    ): Job = scope.launch {
        extractWorkerDao.insert(
            ExtractWorkerItem(
                archiveFile,
                uri,
                folder,
                null,
                extractFiles,
                targetLocation
            )
        )
    }
    
    /**
     * Cancelling comes before deleting, in the same coroutine, so the two steps always run in that
     * order.
     */
    fun stop(): Job = scope.launch {
        workManager.cancelAllWorkByTag(ExtractWorker.TAG)
        extractWorkerDao.deleteAll()
    }
    
    /**
     * Any throw from building the request, enqueuing it or awaiting its result becomes Left, which
     * is logged and returned, not thrown.
     */
    suspend fun enqueueExtract(): Either<Throwable, Unit> = either<Throwable, Unit> {
        Either.catch { workManager.enqueue(buildExtractWorkRequest()).result.await() }.bind()
    }.onLeft {
        Timber.e(it, "Error occurred when enqueuing work")
    }
    
    fun setPassword(password: String) {
        scope.launch(Dispatchers.IO) {
            extractWorkerDao.getAll().firstOrNull()?.let { item ->
                // copy() does not carry the id over, so it is set again to update the same row
                extractWorkerDao.update(
                    item.copy(password = password, requestPassword = false).apply { id = item.id }
                )
            }
            // This runs even when no row was found, and its Either is discarded, so failures only
            // reach the log.
            enqueueExtract()
        }
    }
}
