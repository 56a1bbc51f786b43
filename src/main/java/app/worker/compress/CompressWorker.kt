/*
 * Compresses a list of files into one archive as a WorkManager background job, reporting progress
 * through a notification and through WorkManager progress data. doWork reads the input Data into a
 * CompressWorkerArgument, prepares a single notification builder, then runs ArchiveManager on the
 * IO dispatcher. That builder and the NotificationManager are shared by the start, progress,
 * completion and failure steps. On success it may delete the source files, records the archive and
 * any split parts in history through HistoryDao, and posts a completion notification that opens
 * ActivityMain.
 */
package app.worker.compress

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
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.R
import app.mivito.ArchiveManager
import app.room.HistoryDao
import app.room.HistoryItem
import app.ui.activity.ActivityMain
import app.ui.screens.dialogs.file_context_menu.removeFiles
import app.worker.extract.ExtractWorker
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import timber.log.Timber

/**
 * The constructor takes a HistoryDao, so the WorkerFactory that builds this worker must supply it.
 */
class CompressWorker(
    internal val context: Context,
    params: WorkerParameters,
    internal val historyDao: HistoryDao,
) :
    CoroutineWorker(context, params) {
    /**
     * Holds the decoded input; when SPLIT_BYTE_SIZE is absent, extract passes 0 rather than the
     * constructor default.
     */
    private data class CompressWorkerArgument(
        val files: Array<String>,
        val archiveFileName: String,
        val level: Int = 5,
        val method: String = "",
        val password: String? = null,
        val split: Boolean = false,
        val splitByteSize: Long = 10485760L,
        val removeFiles: Boolean = false,
    ) {
        companion object {
            /**
             * Returns null when ARCHIVE_FILES or ARCHIVE_FILE_NAME is missing, because the elvis
             * `return null` inside the argument list leaves the function before the object is
             * built; every other key falls back to a default (level 5, empty method, no password,
             * no split, no removal).
             */
            fun extract(data: Data): CompressWorkerArgument? {
                Timber.d("extract ${data.keyValueMap}")
                return CompressWorkerArgument(
                    files = data.getStringArray(ARCHIVE_FILES) ?: return null,
                    archiveFileName = data.getString(ARCHIVE_FILE_NAME) ?: return null,
                    level = data.getInt(LEVEL, 5),
                    method = data.getString(METHOD) ?: "",
                    password = data.getString(PASSWORD),
                    split = data.getBoolean(SPLIT, false),
                    splitByteSize = data.getLong(SPLIT_BYTE_SIZE, 0),
                    removeFiles = data.getBoolean(REMOVE_FILES, false)
                )
            }
        }
    }

    enum class Status {
        Completed,
        Error,
        InProgress,
    }

    /**
     * The job launched on IO is joined, and join also waits for the Main coroutines it launches,
     * so the final progress and completion notification are posted before the Result is returned.
     */
    override suspend fun doWork(): Result = coroutineScope {
        Timber.d("doWork")
        val sharedPreferences = context.getSharedPreferences("preference_key", Context.MODE_PRIVATE)
        // Input missing the file list or archive name ends the work as success without compressing
        // or notifying.
        val argument = CompressWorkerArgument.extract(inputData) ?: return@coroutineScope Result.success()
        Timber.d("doWork argument:$argument")
        var manager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        // One builder serves the start, progress and completion notifications, so each later build
        // keeps the icon, title and other settings applied earlier unless they are overwritten.
        val channel : NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ the compress channel is looked up by id and created only when it does not
            // exist yet, so the settings below apply only on first creation.
            var channel1 = manager.getNotificationChannel(context.getString(R.string.notification_channel_compress_id))
            Timber.e("sendNotification: $channel1")
            manager =
                context.getSystemService(NotificationManager::class.java)!!
            channel = NotificationCompat.Builder(applicationContext, context.getString(R.string.notification_channel_compress_id))
            channel.setChannelId(context.getString(R.string.notification_channel_compress_id))
            if (channel1 == null) {
                // Create the NotificationChannel, but only on API 26+ because
                // the NotificationChannel class is new and not in the support library
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel = NotificationChannel(
                    context.getString(R.string.notification_channel_compress_id),
                    context.getString(R.string.notification_channel_compress_name),
                    importance
                )
                channel.description = "Badge Notifications"
                channel.setSound(null, null)
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                // Register the channel with the system. You can't change the importance
                // or other notification behaviors after this.
                manager.deleteNotificationChannel(context.getString(R.string.notification_channel_compress_id))
                manager.createNotificationChannel(channel)
                channel1 = channel
            }
            channel1.setSound(null, null)
        } else {
            manager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Below API 26 there are no channels, so the builder is made without a channel id.
            channel = NotificationCompat.Builder(applicationContext)
        }

        channel
            .setDefaults(0)
            .setSmallIcon(R.drawable.ic_archive)
            .setContentTitle("Compressing")
            .setWhen(System.currentTimeMillis())
            .setPriority(NotificationCompat.PRIORITY_LOW)
        // The preference is read on every post, so switching it off mid-run stops later updates;
        // it defaults to true when unset.
        if (showNotification(sharedPreferences))
            manager.notify(argument.archiveFileName, 1, channel.build())

        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Timber.d("Permission denied")
        } else
            Timber.d("Permission applied")

        // Set inside the IO coroutine and read only after join, which makes the write visible to
        // the return below.
        var failed = false
        // If archive returns false, error throws IllegalStateException, and the catch below then
        // marks the run failed.
        launch(Dispatchers.IO) {
            try {
                var splitCount = 0
                // Interruptible, so stopping the work also stops the compression that runs.
                if (!runInterruptible { ArchiveManager.INSTANCE.archive(
                    archiveFileName = argument.archiveFileName,
                    level = argument.level,
                    password = argument.password,
                    files = argument.files,
                    method = argument.method,
                    split = argument.split,
                    splitByteSize = argument.splitByteSize,
                    finishSuccess = {
                        splitCount = it
                    },
                    progress = { progress ->
                        Timber.d("compress progress $progress")
                        launch(Dispatchers.Main) {
                            // Each progress callback starts its own Main coroutine, so
                            // notification and WorkManager updates happen on the main thread while
                            // archiving continues on IO.
                            if (showNotification(sharedPreferences))
                                // Tag plus id 1 identifies this notification, so it replaces
                                // the one posted before archiving and one exists
                                // per archive name.
                                manager.notify(
                                    argument.archiveFileName,
                                    1,
                                    channel.setProgress(100, progress, false).setContentText(
                                        "${progress.toString()} %"
                                    ).setCategory("progress").build()
                                )
                            // Observers read PROGRESS as a percentage and STATUS as an ordinal
                            // together with the archive name, so changing the enum order changes
                            // what they see.
                            setProgress(
                                workDataOf(
                                    PROGRESS to progress,
                                    STATUS to ExtractWorker.Status.InProgress.ordinal,
                                    ARCHIVE_FILE_NAME to argument.archiveFileName
                                )
                            )
                        }
                    },
                ) }) error("No library compresses ${argument.archiveFileName}")
                // Sources are removed only after archive reported success; a failure or stop
                // leaves them in place.
                if (argument.removeFiles)
                    for (file in argument.files)
                        File(file).removeFiles()

                val archiveFile = File(argument.archiveFileName)
                // The main archive goes into history before any split parts.
                historyDao.insert(HistoryItem.fromFile(archiveFile))
                Timber.d("split ${argument.split}")
                // splitCount comes from the finishSuccess callback; if that callback never ran it
                // stays 0 and no parts are recorded.
                if (argument.split) {
                    Timber.d("split $splitCount")
                    // Split parts are named after the archive with "ip" replaced by a two-digit index
                    for (i in 0 until splitCount) {

                        // For "/x/a.zip" with splitCount 2 this gives "/x/a.z00" and "/x/a.z01"; a
                        // name not ending in "ip" keeps its full name with the index appended.
                        val archiveSplit =
                            File(
                                "${
                                    argument.archiveFileName.removeSuffix("ip")
                                }${String.format("%02d", i)}"
                            )
                        Timber.d("split ${archiveSplit.name}")
                        // Only parts that exist on disk are inserted, so a count larger than the
                        // files written adds no bogus history rows.
                        if (archiveSplit.exists())
                            historyDao.insert(HistoryItem.fromFile(archiveSplit))
                    }
                }
                launch(
                    Dispatchers.Main
                ) {
                    // Publishes 100 with the Completed ordinal, so observers see the end even if
                    // the last progress callback reported less.
                    setProgress(
                        workDataOf(
                            PROGRESS to 100,
                            STATUS to ExtractWorker.Status.Completed.ordinal,
                            ARCHIVE_FILE_NAME to argument.archiveFileName
                        )
                    )
                    if (showNotification(sharedPreferences)) {
                        // The extras carry TAG and the archive path to ActivityMain when the
                        // completed notification is tapped.
                        val intent = Intent(context, ActivityMain::class.java)
                        intent.putExtra("WORKER_TYPE", TAG)
                        intent.putExtra("item_path", argument.archiveFileName)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // The request code follows the archive name, so each completion
                        // keeps its own PendingIntent and extras.
                        val pendingIntent =
                            PendingIntent.getActivity(
                                context,
                                argument.archiveFileName.hashCode(),
                                intent,
                                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        // Reusing tag and id 1 replaces the progress notification; setProgress(0,
                        // 0, false) removes the bar the builder still holds from the progress
                        // updates.
                        manager.notify(
                            argument.archiveFileName,
                            1,
                            channel.setContentTitle("Compress complete.")
                                .setContentText(argument.archiveFileName.substringAfterLast('/'))
                                .apply {
                                    clearActions()
                                }.setContentIntent(pendingIntent)
                                .setProgress(0, 0, false).build()
                        )
                    }
                    Timber.d("Compress success.")
                }
            } catch (error: Exception) {
                // A failure writes no history and ends the work as failed; a stopped work leaves no archive.
                Timber.e(error)
                if (isStopped) File(argument.archiveFileName).delete()
                // Removes the start or progress notification under the same tag and id, so a
                // failed run leaves none behind.
                manager.cancel(argument.archiveFileName, 1)
                failed = true
            }
        }.join()

        return@coroutineScope if (failed) Result.failure() else Result.success()
    }

    /**
     * Reads COMPRESS_SHOW_NOTIFICATION from the "preference_key" preferences, treating a missing
     * key as true.
     */
    private fun showNotification(preferences: SharedPreferences) =
        preferences.getBoolean(SHOW_NOTIFICATION, true).also {
            Timber.d("showNotification $it")
        }

    /**
     * Keys for the input and progress Data; callers must build the input with these constants,
     * since some string values differ from the constant names (ARCHIVE_FILES is "ARCHIVE_FILE").
     */
    companion object {
        /**
         * Also sent as the WORKER_TYPE extra in the completion intent.
         */
        const val TAG = "COMPRESS_WORKING_TAG"
        const val ERROR = "ERROR"
        const val STATUS = "STATUS"
        const val ARCHIVE_FILES = "ARCHIVE_FILE"
        const val ARCHIVE_FILE_NAME = "ARCHIVE_FILE_NAME"
        const val LEVEL = "LEVEL"
        const val PASSWORD = "PASSWORD"
        const val METHOD = "METHOD"
        const val SPLIT = "SPLIT"
        const val SPLIT_BYTE_SIZE = "SPLIT_BYTE_SIZE"
        const val PROGRESS = "PROGRESS"
        const val REMOVE_FILES = "REMOVE_FILES"
        /**
         * Preference key read by showNotification, separate from the Data keys above.
         */
        const val SHOW_NOTIFICATION = "COMPRESS_SHOW_NOTIFICATION"
    }
}
