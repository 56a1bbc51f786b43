/*
 * Builds ExtractWorker instances for WorkManager, handing each one the ExtractWorkerDao,
 * ArchiverPreferences and HistoryDao that this factory was constructed with.
 */
package app.worker.extract

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.pref.ArchiverPreferences
import app.room.HistoryDao

class ExtractWorkerFactory(
    private val workerDao: ExtractWorkerDao,
    private val archiverPreferences: ArchiverPreferences,
    private val historyDao: HistoryDao,
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters,
    ): ListenableWorker? {
        // Matches on the fully qualified class name, so only ExtractWorker is built here and every
        // other worker class gets null from this factory.
        return if (workerClassName == ExtractWorker::class.java.name) {
            ExtractWorker(
                appContext,
                workerParameters,
                workerDao,
                archiverPreferences,
                historyDao,
            )
        } else null
    }
}
