package app.ui.screens.archiving

import android.os.Environment
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.App
import app.R
import app.mivito.ArchiveManager
import app.mivito.old.zee.ArchivingCompressionLevel
import app.mivito.old.zee.ArchivingFormatInfo
import app.file.SelectionService
import app.room.HistoryDao
import app.ui.navigation.NavDestination
import app.ui.navigation.NavigationManager
import app.ui.navigation.back
import app.ui.screens.home.DriveManager
import app.ui.screens.home.StorageItemData
import app.utils.SharedPreferencesManager
import app.worker.compress.buildCompressWorkRequest
import app.worker.extract.ExtractWorker
import arrow.core.computations.ResultEffect
import java.io.File
import java.time.Instant
import java.time.LocalDateTime
import java.util.TimeZone
import java.util.UUID
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.guava.await
import timber.log.Timber

/**
 * Holds the archiving settings screen state and turns each UI event into a state copy or a
 * navigation call. On Apply it builds a compress work request and observes that work's WorkInfo
 * LiveData to drive the progress dialog. When the work ends it selects the produced archive and
 * opens its folder.
 */
@HiltViewModel
class ArchivingViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    internal val navigationManager: NavigationManager,
    private val archiveManager: ArchiveManager,
    internal val selectionService: SelectionService,
    internal val driveManager: DriveManager,
    private val history: HistoryDao,
    internal val workManager: WorkManager,
) : ViewModel() {
    /**
     * The `!!` makes construction throw if App.sharedPreferencesManager has not been set before
     * this ViewModel is created.
     */
    private val sharedPreferences: SharedPreferencesManager = App.sharedPreferencesManager!!
    /**
     * Source paths come from the navigation arguments under "parameters". A null value leaves the
     * file list null, and archiving() then returns without opening any dialog.
     */
    private val parameters: ListFilesParameters? =
        savedStateHandle.get<ListFilesParameters>("parameters")
    /**
     * A missing "archiving_type" argument falls back to ArchiveWithParams, which waits for an
     * Apply event. Archive starts archiving straight from init.
     */
    private val archivingType: ArchivingType =
        savedStateHandle.get<ArchivingType>("archiving_type")
            ?: ArchivingType.ArchiveWithParams

    /**
     * The initial state carries only the source list. The name, directory and offered formats are
     * filled in by extractDirectoryAndFileName during init.
     */
    private val _archivingUIState: MutableStateFlow<ArchivingUIState> =
        MutableStateFlow(ArchivingUIState(files = parameters?.toListString()))
    val archivingUIState: StateFlow<ArchivingUIState> = _archivingUIState


    /**
     * archiving() first sets this to the computed target path. The observer then overwrites it
     * with the worker's reported ARCHIVE_FILE_NAME, and archiveFinished reads it to select and
     * open the result.
     */
    var outputPath: String? = null
    var workRequest: OneTimeWorkRequest? = null

    /**
     * Pairs each enqueued work id with the observer registered for it. Close uses the ids to
     * cancel the works, and cleanup uses the observers to detach them. Entries are only ever
     * added.
     */
    private val worksIds = arrayListOf<Pair<UUID, Observer<WorkInfo?>>>()
    // The LiveData each observer was added to: WorkManager hands out a new one on every call.
    private val worksInfos = hashMapOf<UUID, LiveData<WorkInfo?>>()

    init {
        // Only the first selected path decides the proposed archive name and save directory.
        extractDirectoryAndFileName(this.parameters?.toListString()?.firstOrNull())

        // Archive mode sends Apply immediately, so it runs with the name and directory just
        // derived and with the default format settings.
        if (archivingType == ArchivingType.Archive) {
            handleArchivingEvent(ArchivingUIEvent.Apply)
        }

        // Without a derived directory (null path or no slash), the external storage root becomes
        // the save directory and the path dialog stays closed.
        if (archivingUIState.value.saveDirectoryPath.isBlank()) {
            _archivingUIState.update {
                it.copy(
                    saveDirectoryPath = Environment.getExternalStorageDirectory().absolutePath,
                    isSelectPathDialogOpen = false
                )
            }
        }
    }

    /**
     * Example: "/sdcard/Docs/report.final.pdf" gives fileName "report" and directory
     * "/sdcard/Docs". The name is cut at the first dot after the last slash, so "a.tar.gz" yields
     * "a".
     */
    private fun extractDirectoryAndFileName(filePath: String?) {
        try {
            if (filePath == null) return
            // A path without any slash leaves the state exactly as it was constructed.
            val indexLastSlash = filePath.lastIndexOf("/")
            if (indexLastSlash == -1) return
            // Only a dot in the last path segment marks a file extension
            val indexPoint = filePath.indexOf('.', indexLastSlash + 1)
            val fileName = if (indexPoint == -1)
                filePath.substring(indexLastSlash + 1)
            else
                filePath.substring(indexLastSlash + 1, indexPoint)
            val directory = filePath.substring(0, indexLastSlash)
            // A dot is taken to mean a file. One file gets fileFormats, while several paths or a
            // dotless last segment (taken as a folder) get folderFormats.
            val availableFormats = if (indexPoint != -1) {
                val size = parameters?.toListString()?.size ?: 0
                if (size > 1) ArchivingFormatInfo.folderFormats else ArchivingFormatInfo.fileFormats
            } else ArchivingFormatInfo.folderFormats

            _archivingUIState.value = _archivingUIState.value.copy(
                fileName = fileName,
                saveDirectoryPath = directory,
                archivingFormats = availableFormats
            )

        } catch (e: Exception) {
            // Any exception is only printed, and the state keeps its constructed values.
            e.printStackTrace()
        }
    }

    /**
     * This is the single entry point for events. It is also called internally: archiving() sends
     * ArchivingStart from an IO coroutine, and the observer sends Progress and ArchivingDone on
     * Main.
     */
    fun handleArchivingEvent(event: ArchivingUIEvent) {
        when (event) {
            is ArchivingUIEvent.FileNameChanged -> _archivingUIState.value =
                _archivingUIState.value.copy(
                    fileName = event.name
                )

            // Apply only launches the archiving coroutine and returns at once.
            ArchivingUIEvent.Apply -> archiving()
            ArchivingUIEvent.DialogDismiss -> navigationManager.navigateTo(NavDestination.Back.createRoute())
            // Share does something only after ArchivingDone has set item. ArchivingStart clears
            // item to null, so a Share sent earlier is ignored.
            ArchivingUIEvent.DialogShare -> _archivingUIState.value.archivingDialogData?.item?.let {
                navigationManager.navigateTo(NavDestination.ShareFileDialog.createRoute(ListFilesParameters.from(listOf(it.path))))
            }

            is ArchivingUIEvent.ArchivingStart -> _archivingUIState.update {
                // When archivingDialogData is null the safe call keeps it null, so only the dialog
                // flag changes. The same holds for Progress and ArchivingDone.
                it.copy(
                    isArchivingDialogOpen = true,
                    archivingDialogData = it.archivingDialogData?.copy(
                        fileName = event.path,
                        item = null,
                        progress = 0
                    )
                )
            }

            is ArchivingUIEvent.Progress -> _archivingUIState.update {
                it.copy(
                    isArchivingDialogOpen = true,
                    archivingDialogData = it.archivingDialogData?.copy(
                        progress = event.percentage
                    )
                )
            }

            is ArchivingUIEvent.FormatSelected -> {
                // Re-selecting the current format is a no-op, so a level the user chose is not
                // reset.
                if (archivingUIState.value.archiveFormat != event.format) {
                    _archivingUIState.update {
                        it.copy(
                            archiveFormat = event.format,
                            compressionLevel = if (event.format.Levels.size > 1) {
                                ArchivingCompressionLevel.Normal
                            } else {
                                ArchivingCompressionLevel.Store
                            },
                            // A format that cannot encrypt turns the password off; none turns it on empty.
                            passwordEnabled = event.format.Encrypt && it.passwordEnabled
                        )
                    }
                }
            }

            is ArchivingUIEvent.LevelSelected -> _archivingUIState.update {
                it.copy(
                    compressionLevel = event.level
                )
            }

            is ArchivingUIEvent.MethodSelected -> _archivingUIState.update {
                it.copy(
                    compressionMethod = event.method
                )
            }

            is ArchivingUIEvent.PasswordChanged -> _archivingUIState.update {
                it.copy(
                    password = event.password
                )
            }

            is ArchivingUIEvent.PasswordEnabledChanged -> _archivingUIState.update {
                it.copy(
                    passwordEnabled = event.value
                )
            }

            is ArchivingUIEvent.PasswordHiddenChanged -> _archivingUIState.update {
                it.copy(
                    passwordHidden = event.value
                )
            }

            is ArchivingUIEvent.RemoveFilesChanged -> _archivingUIState.update {
                it.copy(
                    removeFiles = event.value
                )
            }

            is ArchivingUIEvent.CloseSelectPathDialog -> {
                Timber.d("ArchivingUIEvent.CloseSelectPathDialog ${event.path}")
                _archivingUIState.update {
                    // A null path, as from a cancelled dialog, keeps the previously chosen
                    // directory.
                    it.copy(
                        saveDirectoryPath = event.path ?: it.saveDirectoryPath,
                        isSelectPathDialogOpen = false
                    )
                }
            }

            ArchivingUIEvent.OpenSelectPathDialog -> _archivingUIState.update {
                it.copy(
                    isSelectPathDialogOpen = true
                )
            }

            ArchivingUIEvent.Back -> {
                // Back navigates to the home destination rather than popping one screen.
                navigationManager.navigateTo(NavDestination.HomeScreen.destination)
            }

            ArchivingUIEvent.SplitChanged -> _archivingUIState.update {
                // The split event toggles rather than carrying a value, so two events restore the
                // original setting.
                it.copy(
                    split = !it.split
                )
            }

            is ArchivingUIEvent.SplitSizeChanged -> _archivingUIState.update {
                it.copy(
                    splitSize = event.size
                )
            }

            is ArchivingUIEvent.SplitTypeChanged -> _archivingUIState.update {
                it.copy(
                    splitType = event.type
                )
            }

            // Close cancels every work this ViewModel enqueued. It then restores the notification
            // flag, detaches the observers so no further state updates arrive, and leaves the
            // screen.
            ArchivingUIEvent.ProgressDialog.Close -> {
                worksIds.forEach { id ->
                    workManager.cancelWorkById(id.first)
                }
                sharedPreferences.showNotificationCompressWorker = true
                deleteWorkObservers()
                navigationManager.back()
            }

            // Hide leaves the work running. It sets back the preference flag that archiving()
            // cleared before enqueueing, and stops observing.
            ArchivingUIEvent.ProgressDialog.Hide -> {
                sharedPreferences.showNotificationCompressWorker = true
                deleteWorkObservers()
                navigationManager.back()
            }

            is ArchivingUIEvent.ArchivingDone -> archivingDone(event.path)
        }
    }

    /**
     * The storage item is read from disk at this moment. The dialog stays open so that Share can
     * use the item.
     */
    private fun archivingDone(outputPath: String) = _archivingUIState.update {
        it.copy(
            isArchivingDialogOpen = true,
            archivingDialogData = it.archivingDialogData?.copy(
                item = getStorageItem(outputPath)
            )
        )
    }

    /**
     * Each observer captures its own work id, so finishing or failing detaches exactly the
     * observer registered for that work.
     */
    private fun getWorkObserver(workId: UUID): Observer<WorkInfo?> {
        return Observer { info: WorkInfo? ->
            if (info == null) {
                Timber.d("workObserver info:null")
            } else {
                Timber.d("workObserver info:${info}")
                Timber.d("workObserver info.state:${info.state}")
                if (info.state == WorkInfo.State.SUCCEEDED) {
                    archiveFinished(workId)
                }
                // A failed work shows the error and leaves the settings open to correct.
                if (info.state == WorkInfo.State.FAILED) {
                    // The observer is detached before the toast is shown, so later emissions for
                    // this work are not processed.
                    deleteWorkObserver(workId)
                    Toast.makeText(sharedPreferences.application, R.string.error, Toast.LENGTH_SHORT).show()
                    _archivingUIState.update { it.copy(isArchivingDialogOpen = false) }
                    return@Observer
                }
                // Emissions whose progress data lacks ARCHIVE_FILE_NAME stop here and leave the
                // state untouched.
                val archiveName = info.progress.getString("ARCHIVE_FILE_NAME")
                    ?: return@Observer
                outputPath = archiveName
                val progress = info.progress.getInt("PROGRESS", 0)
                // A missing STATUS reads as -1, which is never an enum ordinal, so a missing
                // status never counts as completed.
                val status = info.progress.getInt("STATUS", -1)
                Timber.d("workObserver archiveName:$archiveName progress:$progress status:$status")
                viewModelScope.launch(Dispatchers.Main) {
                    // Any one of progress 100, a cancelled or succeeded state, or a status equal
                    // to ExtractWorker.Status.Completed's ordinal ends the run. Example: a RUNNING
                    // work reporting progress 42 and no status becomes Progress(42, 0).
                    if (progress == 100 || info.state == WorkInfo.State.CANCELLED || info.state==WorkInfo.State.SUCCEEDED || status == ExtractWorker.Status.Completed.ordinal) {
                        archiveFinished(workId)
                    } else {
                        handleArchivingEvent(
                            ArchivingUIEvent.Progress(
                                progress,
                                0
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * A null id means the request could not be built, so the error is shown and the dialog is
     * closed. Otherwise the observer is detached, the output file is selected, either the done
     * dialog appears or the screen goes back, and then its folder opens.
     */
    internal fun archiveFinished(workId: UUID?) = viewModelScope.launch(Dispatchers.Main) {
        Timber.d("archiveFinished")
        if (workId == null) {
            Toast.makeText(sharedPreferences.application, R.string.error, Toast.LENGTH_SHORT).show()
            _archivingUIState.update { it.copy(isArchivingDialogOpen = false) }
            return@launch
        } else {
            deleteWorkObserver(workId)
        }
        // A null outputPath becomes File(""), which has no parent, so no folder is opened at the
        // end.
        val file = File(outputPath ?: "")
        val selection = StorageItemData.fromFile(file)
        selectionService.addSelection(selection)
        // The windowShareAfterArchiving setting chooses between staying on a share-capable dialog
        // and leaving the screen.
        if (sharedPreferences.settings.windowShareAfterArchiving)
            handleArchivingEvent(ArchivingUIEvent.ArchivingDone(outputPath ?: ""))
        else
            navigationManager.back()
        // This runs in both branches, after the navigation call.
        file.parent?.let { driveManager.openPath(it) }
    }

    /**
     * The observer is removed from the exact LiveData it was added to, and unknown ids return
     * silently. The entry stays in worksIds, so Close can still cancel that id.
     */
    internal fun deleteWorkObserver(workId: UUID) {
        val observer = worksIds.firstOrNull { it.first == workId }?.second ?: return
        worksInfos[workId]?.removeObserver(observer)
    }

    /**
     * Removing an observer that is already detached has no effect in LiveData, so this is harmless
     * after earlier single removals.
     */
    private fun deleteWorkObservers() = worksIds.forEach { id ->
        worksInfos[id.first]?.removeObserver(id.second)
    }

    /**
     * observeForever observers are not bound to any lifecycle. They must be detached here, or they
     * would keep this ViewModel referenced after it is cleared.
     */
    override fun onCleared() {
        deleteWorkObservers()
        super.onCleared()
    }

    /**
     * Runs on IO in order: clear the selection, validate the inputs, compute the output path, open
     * the dialog, build the request, register the observer on Main, and enqueue.
     */
    private fun archiving() = viewModelScope.launch(Dispatchers.IO) {
        // Clearing first means archiveFinished later leaves only the new archive selected.
        selectionService.clearSelections()
        val s = parameters?.toListString()?.toTypedArray()
        Timber.d("archiving s:$s ")
        s ?: return@launch
        val name = _archivingUIState.value.fileName
        val format = _archivingUIState.value.archiveFormat

        val directory = _archivingUIState.value.saveDirectoryPath

        // A blank name or directory aborts silently, before any dialog is opened.
        if (name.isBlank() || directory.isBlank()){
            return@launch
        }

        // Keep the original extension of a single file compressed by a stream-only format
        val extension = if (s.size == 1 && (format == ArchivingFormatInfo.BZip2 || format == ArchivingFormatInfo.GZip || format == ArchivingFormatInfo.XZ)){
            "." + s.first().substringAfterLast('/').substringAfter('.')
        } else ""

        val fileNameWithSuffix = name + extension


        val formatName = format.Format.lowercase()
        // The lowercased Format string becomes the final suffix. For example, name "photos",
        // directory "/sdcard/Docs" and a Format of "Zip" give "/sdcard/Docs/photos.zip".
        val outputFilePath = "$directory/$fileNameWithSuffix.$formatName"
        // Stored so that archiveFinished has a path even if the worker never reports a name.
        outputPath = outputFilePath


        handleArchivingEvent(ArchivingUIEvent.ArchivingStart(outputFilePath))
        launch(Dispatchers.Main) {
        }
        // Cleared before enqueueing; Close and Hide set it back to true.
        sharedPreferences.showNotificationCompressWorker = false
        with(ResultEffect) {
            // The inner try catches build failures. runCatching captures anything else, and
            // ResultEffect's bind rethrows that failure in this coroutine.
            kotlin.runCatching {
                val workRequest = try {
                    // A null level or method ends the coroutine with no work built. The password
                    // is passed only when enabled, otherwise null even if one was typed. The split
                    // size in bytes is splitSize times the split type's byteMultiplier.
                    buildCompressWorkRequest(
                        s,
                        outputFilePath,
                        _archivingUIState.value.compressionLevel?.level ?: return@launch,
                        _archivingUIState.value.compressionMethod?.value ?: return@launch,
                        if (_archivingUIState.value.passwordEnabled) _archivingUIState.value.password else null,
                        _archivingUIState.value.split,
                        _archivingUIState.value.splitSize * _archivingUIState.value.splitType.byteMultiplier,
                        _archivingUIState.value.removeFiles,
                    )
                } catch (e: Exception) {
                    // A failure while building the request goes through archiveFinished(null),
                    // which shows the error and closes the dialog.
                    archiveFinished(null)
                    null
                }

                workRequest?.let {
                    // The observer is registered before the work is enqueued.
                    val workObserver = getWorkObserver(
                        workRequest.id
                    )
                    this@ArchivingViewModel.workRequest = workRequest
                    // LiveData.observeForever must be called on the main thread, which is why the
                    // call switches from IO to Main here.
                    withContext(Dispatchers.Main) {
                        worksIds.add(
                            workRequest.id to workObserver
                        )
                        workManager.getWorkInfoByIdLiveData(workRequest.id).also { worksInfos[workRequest.id] = it }
                            .observeForever(workObserver)
                    }
                    // The fixed unique name with REPLACE cancels any earlier compress work still
                    // pending under that name. await suspends only until WorkManager has accepted
                    // the enqueue, not until the work finishes.
                    workManager.enqueueUniqueWork(
                        "COMPRESS_WORKING_TAG",
                        ExistingWorkPolicy.REPLACE, workRequest
                    ).result.await()
                }
            }.bind()
        }
    }

    /**
     * lastModified is converted to a local date-time in the default zone. A missing file gives the
     * epoch instant and length 0. itemsCount counts entries only for non-files, falling back to 0
     * when listFiles returns null.
     */
    private fun getStorageItem(
        path: String
    ): StorageItemData {
        val file = File(path)
        val date = LocalDateTime.ofInstant(
            Instant.ofEpochMilli(file.lastModified()),
            TimeZone.getDefault().toZoneId()
        )
        return StorageItemData(
            name = file.name,
            format = file.extension,
            lastModified = date,
            itemsCount = if (file.isFile) 0 else file.listFiles()?.size ?: 0,
            path = file.absolutePath,
            isFile = file.isFile,
            isDirectory = file.isDirectory,
            size = file.length()
        )

    }


}
