package app.worker.compress

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.room.HistoryDao

/**
 * Passes the history DAO into CompressWorker through its constructor.
 */
class CompressWorkerFactory(
    private val historyDao: HistoryDao,
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters,
    ): ListenableWorker? {
        return if (workerClassName == CompressWorker::class.java.name) {
            CompressWorker(appContext, workerParameters, historyDao)
        } else null
    }
}
