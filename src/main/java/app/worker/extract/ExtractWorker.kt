/*
 * Runs a queued archive extraction under WorkManager: doWork reads every queued row from
 * workerDao, skips rows flagged isError and passes each remaining archive to
 * ArchiveManager.INSTANCE.unarchive on the IO dispatcher. The unarchive callbacks launch Main
 * coroutines that update a notification tagged by the archive path, publish WorkInfo progress
 * through setProgress and write the row back. On success the row is deleted, on failure it is
 * flagged isError, and when a password is needed it is flagged requestPassword. Items run one
 * after another in the loop and share one NotificationCompat.Builder plus the throttle state
 * (throttleJob, lastRunTime, workerProgress).
 */
package app.worker.extract

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.R
import app.mivito.ArchiveManager
import app.pref.ArchiverPreferences
import app.room.HistoryDao
import app.room.HistoryItem
import app.room.HistoryType
import app.ui.activity.ActivityMain
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import timber.log.Timber

/**
 * Takes its row store, preference flows and history store as constructor arguments, so the worker
 * factory that builds it must pass them in.
 */
class ExtractWorker(
    private val context: Context,
    parameters: WorkerParameters,
    private val workerDao: ExtractWorkerDao,
    private val archiverPreferences: ArchiverPreferences,
    private val historyDao: HistoryDao
) : CoroutineWorker(context, parameters) {

    /**
     * Latest percentage, written on Main by the throttled callback and read on Main by progressJob.
     * AtomicInteger keeps the value visible across threads.
     */
    var workerProgress: AtomicInteger = AtomicInteger(0)

    /**
     * Always returns success once the queue loop and every coroutine launched from it have
     * finished. Per-item failures are recorded on the rows instead of failing the work.
     */
    override suspend fun doWork(): Result {
        Timber.d("doWork")

        // Set after the first history insert of this run, so later successes whose targetLocation
        // differs from their folder add no further history entry.
        var is_added = false

        // The SHOW_NOTIFICATION flag read by showNotification lives in this file.
        val prefs = context.getSharedPreferences(
            "preference_key", Context.MODE_PRIVATE
        )
        var notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // On Android O and later, a builder needs a channel id. The channel is created only when
        // getNotificationChannel finds none, so settings on an existing channel are left alone.
        // Older versions use the channel-less builder.
        val builder: NotificationCompat.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val chan = notificationManager.getNotificationChannel(context.getString(R.string.notification_channel_extract_id))
            Timber.e("sendNotification: $chan")
            notificationManager = context.getSystemService(NotificationManager::class.java)!!
            NotificationCompat.Builder(applicationContext, context.getString(R.string.notification_channel_extract_id)).apply {
                setChannelId(context.getString(R.string.notification_channel_extract_id))
                if (chan == null) {
                    val channel = NotificationChannel(
                        context.getString(R.string.notification_channel_extract_id),
                        context.getString(R.string.notification_channel_extract_name),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    channel.description = "Badge Notifications"
                    channel.setSound(null, null)
                    channel.enableLights(true)
                    channel.setShowBadge(true)
                    channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    notificationManager.deleteNotificationChannel(context.getString(R.string.notification_channel_extract_id))
                    notificationManager.createNotificationChannel(channel)
                }
            }
        } else {
            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            NotificationCompat.Builder(applicationContext)
        }

        // WORKER_TYPE set to TAG lets ActivityMain tell that it was opened from this worker's
        // notification.
        val notificationIntent = Intent(context, ActivityMain::class.java)
        notificationIntent.putExtra(ExtractWorker.WORKER_TYPE, ExtractWorker.TAG)
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Request code 0 with FLAG_UPDATE_CURRENT means a later PendingIntent with the same code
        // and target replaces this one's extras.
        val pending = PendingIntent.getActivity(
            context, 0, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The one builder is reused for every notification below, so any text, progress or content
        // intent set by one call carries over to later ones unless it is set again.
        builder.setSmallIcon(R.drawable.ic_archive)
            .setWhen(System.currentTimeMillis())
            .setSound(null).setOngoing(false)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setAutoCancel(true).setVibrate(null)
            .setContentIntent(pending)
            .setPriority(NotificationCompat.PRIORITY_LOW)

        // This untagged id-0 notification is separate from the per-archive ones, which use the
        // archive path as tag.
        if (showNotification(prefs = prefs)) {
            notificationManager.notify(0, builder.build())
        }

        // The permission result is only logged; no notify call depends on it.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            Timber.d("Permission denied")
        } else {
            Timber.d("Permission applied")
        }

        // coroutineScope waits for the IO job and all its children, including the Main launches
        // made from the unarchive callbacks, before Result.success() is returned.
        return coroutineScope {
            launch(Dispatchers.IO) {
                // A snapshot of the queue: rows inserted after this read are not visited in this
                // run.
                val extractItems = workerDao.getAll()

                for (item in extractItems) {

                    // This second read only feeds the size log. The loop keeps iterating the
                    // snapshot above.
                    val extractItems = workerDao.getAll()
                    Timber.d("Extract items size:${extractItems.size}")
                    Timber.d("Extract item $item")
                    // Rows that failed in an earlier run keep isError and stay in the table, so
                    // they are skipped here rather than retried.
                    if (item.isError) {
                        continue
                    }
                    // Reset per item so progressJob shows "Extracting in progress" until the first
                    // throttled progress value arrives, not the previous archive's percentage.
                    workerProgress.set(0)

                    launch(Dispatchers.Main) {
                        //Report initial extract state
                        if (showNotification(prefs = prefs)) {
                            // The archiveFile tag plus id 0 give each archive its own
                            // notification. The same path replaces the earlier one, and the
                            // untagged id-0 notification posted at the start stays separate.
                            notificationManager.notify(
                                item.archiveFile,
                                0,
                                builder.setProgress(0, 0, false)
                                    .build()
                            )
                        }

                        // Observers read PROGRESS, STATUS as a Status ordinal, and ARCHIVE_FILE
                        // from WorkInfo progress data.
                        setProgress(
                            workDataOf(
                                PROGRESS to 0,
                                STATUS to Status.InProgress.ordinal,
                                ARCHIVE_FILE to item.archiveFile
                            )
                        )
                    }

                    // Reposts the current state each time the preference flow emits true. For
                    // example, workerProgress 0 gives the text "Extracting in progress", and 42
                    // gives a 42/100 bar with "42 %". It runs until cancelled in the try or catch
                    // blocks below.
                    val progressJob = launch(Dispatchers.Main) {
                        archiverPreferences.showNotificationExtractWorker.collect { show ->
                            if (show == true) {
                                val progress = workerProgress.get()

                                notificationManager.notify(
                                    item.archiveFile,
                                    0,
                                    (if (progress > 0) {
                                        builder.setProgress(100, progress, false)
                                            .setContentText("$progress %")
                                    } else {
                                        builder.setContentText("Extracting in progress")
                                    }).setContentIntent(pending).setCategory(NotificationCompat.CATEGORY_PROGRESS).build()
                                )
                            }
                        }
                    }

                    // unarchive returns a Boolean. False triggers error(), whose
                    // IllegalStateException reaches the generic catch, which flags the row. Inside
                    // the callbacks, launch and this refer to the IO loop coroutine, so those
                    // launches are its children.
                    try {
                        // Interruptible, so cancelling the work also stops the extraction that runs.
                        if (!runInterruptible { ArchiveManager.INSTANCE.unarchive(
                            item.archiveFile,
                            item.extractFiles,
                            item.targetLocation,
                            { event, isIncorrectPassword ->
                                Timber.d("requestPassword isIncorrectPassword:$isIncorrectPassword")
                                // With no stored password, or a rejected one, the row is flagged
                                // so the UI can ask the user. Otherwise the stored password is
                                // handed straight back to the extractor.
                                if (isIncorrectPassword || item.password == null) {
                                    launch(Dispatchers.Main) {
                                        Timber.d("update")
                                        // The copy is given item.id before update so the write
                                        // targets the same row.
                                        item.copy(requestPassword = true, incorrectPassword = isIncorrectPassword).apply {
                                            id = item.id
                                            workerDao.update(this)
                                        }
                                        if(showNotification(prefs)){
                                            builder.setContentText("Please enter password")
                                            builder.clearActions()
                                            notificationManager.notify(
                                                item.archiveFile,
                                                0,
                                                builder
                                                    .setProgress(0, 0, false)
                                                    .build()
                                            )
                                        }
                                    }
                                } else {
                                    event.onPassConfirmed(item.password)
                                }
                            },
                            {
                                // Success path: a completion notification, one history entry where
                                // the is_added rule allows it, then removal of the row from the
                                // queue.
                                launch(Dispatchers.Main) {
                                    Timber.d("finishSuccess")
                                    if(showNotification(prefs)) {
                                        val completeIntent =
                                            Intent(context, ActivityMain::class.java)
                                        completeIntent.putExtra(ExtractWorker.WORKER_TYPE, ExtractWorker.TAG)
                                        // item_path carries the extraction target to ActivityMain
                                        // when the completion notification is tapped.
                                        completeIntent.putExtra("item_path", item.targetLocation)
                                        completeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        // The request code follows the archive, so each completion
                                        // keeps its own PendingIntent and item_path.
                                        val pendingComplete = PendingIntent.getActivity(
                                            context, item.archiveFile.hashCode(), completeIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                        )
                                        builder.setContentText("Extract complete.")
                                        builder.clearActions()
                                        notificationManager.notify(
                                            item.archiveFile,
                                            0,
                                            builder
                                                .setContentIntent(pendingComplete)
                                                .setProgress(0, 0, false)
                                                .build()
                                        )
                                    }

                                    Timber.d("Extract success.")

                                    // Inserts when the target equals the folder, or when nothing
                                    // was added yet in this run. With two successes whose targets
                                    // differ from their folders, only the first inserts. An item
                                    // whose target equals its folder always inserts.
                                    if (item.targetLocation == item.folder || !is_added) {
                                        val lib = HistoryItem.fromFile(File(item.folder), HistoryType.EXTRACT)
                                        historyDao.insert(lib)
                                        is_added = true
                                    }

                                    // Only successful rows leave the queue. Failed rows stay with
                                    // isError set and are skipped at the top of the loop.
                                    workerDao.delete(item)
                                }
                            },
                            { error: String ->
                                launch(Dispatchers.Main) {
                                    // Failure path: the error text replaces the notification
                                    // content and the row is flagged isError, so later runs skip
                                    // it.
                                    if(showNotification(prefs)) {
                                        builder.setContentText("Extract failed: $error")
                                        builder.clearActions()
                                        notificationManager.notify(
                                            item.archiveFile,
                                            0,
                                            builder
                                                .setProgress(0, 0, false)
                                                .build()
                                        )
                                    }
                                    Timber.e("Extract failed. Throwable: $error")

                                    item.copy(isError = true).apply {
                                        id = item.id
                                        workerDao.update(this)
                                    }
                                }
                            },
                            { extractProgress: Int ->
                                Timber.d("extract progress $extractProgress")
                                // The scope passed is the IO loop coroutine, so throttled updates
                                // are its children and keep coroutineScope waiting until they
                                // finish or are cancelled.
                                throttle(scope = this) {
                                    // Adding throttleJob to the context makes this Main update its
                                    // child. Cancelling throttleJob, at the end of the item or by
                                    // the next accepted throttle call, also cancels an update that
                                    // has not yet run.
                                    launch(Dispatchers.Main + throttleJob!!) {
                                        // Stored so that a later emission of progressJob reposts
                                        // the latest percentage.
                                        workerProgress.set(extractProgress)

                                        if (showNotification(prefs)) {
                                            notificationManager.notify(
                                                item.archiveFile,
                                                0,
                                                builder.setProgress(100, extractProgress, false)
                                                    .setContentText("$extractProgress %")
                                                    .setCategory(NotificationCompat.CATEGORY_PROGRESS).build()
                                            )
                                        }

                                        setProgress(
                                            workDataOf(
                                                PROGRESS to extractProgress,
                                                STATUS to Status.InProgress.ordinal,
                                                ARCHIVE_FILE to item.archiveFile
                                            )
                                        )
                                    }
                                }
                            }
                        ) }) error("Not extracted: ${item.archiveFile}")
                        Timber.d("extract cycle end")
                        // Cancelling progressJob ends its collect, which does not finish by
                        // itself.
                        progressJob.cancel()
                        // Cancels a pending throttled update so it cannot repost this item's
                        // progress after its outcome has been written.
                        throttleJob?.cancel()
                    } catch (e: CancellationException) {
                        // This catch must come before the generic Exception catch, because
                        // CancellationException is an Exception. Rethrowing lets the cancellation
                        // stop the loop instead of moving on to the next item. The per-archive
                        // notification is removed.
                        progressJob.cancel()
                        notificationManager.cancel(item.archiveFile, 0)
                        throw e
                    } catch (e: Exception) {
                        Timber.e("Extract worker error catch")
                        progressJob.cancel()
                        throttleJob?.cancel()
                        // The snapshot's item is copied with isError and its id, so the row stays
                        // queued but is skipped from then on.
                        item.copy(isError = true).apply {
                            id = item.id
                            workerDao.update(this)
                        }
                        Timber.e(e)
                    }
                }
            }

            return@coroutineScope Result.success()
        }
    }

    /**
     * throttleJob and lastRunTime are shared by all items of the run. A progress event from the
     * next item within 400 ms of the last accepted one is dropped.
     */
    private var throttleJob: Job? = null

    /**
     * Starts at 0, so the first progress event of a run is always accepted, since the current time
     * is far beyond 400 ms.
     */
    private var lastRunTime = 0L

    /**
     * Reads the SHOW_NOTIFICATION key and defaults to true when it is absent. This flag is
     * separate from the archiverPreferences flow that progressJob watches.
     */
    private fun showNotification(prefs:SharedPreferences): Boolean {
        val should = prefs.getBoolean(SHOW_NOTIFICATION, true)
        Timber.d("showNotification $should")
        return should
    }

    // Runs f at most once per waitMs, cancelling the previously launched run
    private fun throttle(waitMs: Long = 400L, scope: CoroutineScope, f: () -> Unit) {
        val currentTime = System.currentTimeMillis()
        // Example: accepted at time T, a call at T+150 is dropped and a call at T+400 is accepted.
        // Dropped calls launch nothing.
        if (currentTime - lastRunTime >= waitMs) {
            lastRunTime = currentTime
            throttleJob?.cancel()
            // LAZY start assigns throttleJob before f runs, so the throttleJob!! read inside f
            // sees this job rather than the previous one.
            throttleJob = scope.launch(start = CoroutineStart.LAZY) {
                f()
            }
            throttleJob?.start()
        }
    }


    /**
     * Returns Left(ERROR to message) when ARCHIVE_FILE or TARGET_LOCATION is missing from
     * inputData. PASSWORD may be absent and stays null.
     */
    private suspend fun extractArgument(): Either<Pair<String, String>, WorkerArgument> {
        val archiveFile = inputData.getString(ARCHIVE_FILE) ?: return (ERROR to "archiveFile is null").left()
        // extractFiles is always an empty list, and the EXTRACT_FILES input key is not read.
        val extractFiles = listOf<String>()
        val targetLocation = inputData.getString(TARGET_LOCATION) ?: return (ERROR to "targetLocation is null").left()
        val password = inputData.getString(PASSWORD)
        return WorkerArgument(
            archiveFile = archiveFile,
            extractFiles = extractFiles,
            targetLocation = targetLocation,
            password = password
        ).right()
    }

    /**
     * Builds a high-priority progress notification on the extract channel, starting at 0 of 100.
     * Tapping it opens ActivityMain with request code 0.
     */
    private fun createNotificationBuilder(
        chapterName: String,
        chapterUrl: String
    ): NotificationCompat.Builder {
        return NotificationCompat.Builder(
            applicationContext,
            applicationContext.getString(R.string.notification_channel_extract_id)
        )
            .setSmallIcon(R.mipmap.ic_launcher_round)
            .setContentTitle("Extract $chapterName")
            .setContentText("Extracting...")
            .setProgress(100, 0, false)
            .setAutoCancel(true)
            .setOngoing(false)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setOnlyAlertOnce(true)
            .setWhen(System.currentTimeMillis())
            .setContentIntent(
                PendingIntent.getActivity(
                    applicationContext,
                    0,
                    Intent(
                        applicationContext,
                        ActivityMain::class.java
                    ),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
    }

    /**
     * Input values collected by extractArgument. extractFiles and password may be null.
     */
    private data class WorkerArgument(
        val archiveFile: String,
        val extractFiles: List<String>? = null,
        val targetLocation:String,
        val password:String? = null
    )

    /**
     * STATUS carries the ordinal, so reordering these constants changes what observers decode.
     */
    enum class Status{
        Completed, Error, InProgress
    }

    /**
     * Keys shared by inputData, progress Data, intent extras and the notification preference.
     */
    companion object{
        const val WORKER_TYPE = "WORKER_TYPE"
        const val TAG = "EXTRACT_WORKING_TAG"
        const val PROGRESS = "PROGRESS"
        const val STATUS = "STATUS"
        const val ARCHIVE_FILE = "ARCHIVE_FILE"
        const val TARGET_LOCATION = "TARGET_LOCATION"
        const val EXTRACT_FILES = "EXTRACT_FILES"
        const val PASSWORD = "PASSWORD"
        const val ERROR = "ERROR"
        const val SHOW_NOTIFICATION = "EXTRACT_SHOW_NOTIFICATION"
    }
}
