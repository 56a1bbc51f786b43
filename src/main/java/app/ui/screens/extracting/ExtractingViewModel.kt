/*
 * Drives the extract flow for one or more archive files passed in the route. A single StateFlow
 * moves between four screens: the sheet that asks how to extract, the target folder and name form,
 * the folder browser, and progress with a password dialog. The constructor reads the route
 * arguments, derives a default target directory and folder name from the files, and picks the
 * first state; init may then start extraction or the folder chooser at once. handleExtractingEvent
 * takes every UI event: it swaps states, lists folders through loadFiles on the IO dispatcher, and
 * edits the password dialog data. runExtracting hands each file to ExtractService in order, then
 * resets flags, enqueues the work and navigates home, reading pathToExtract, name and
 * archiveFolderName as earlier events left them.
 */
package app.ui.screens.extracting

import android.annotation.SuppressLint
import android.app.Application
import android.os.Environment
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.App
import app.mivito.ArchiveManager
import app.mivito.PassDialogEvents
import app.file.SelectionService
import app.pref.ArchiverPreferences
import app.room.HistoryDao
import app.room.HistoryItem
import app.room.HistoryType
import app.ui.extension.context.makeParentPath
import app.ui.navigation.NavDestination
import app.ui.navigation.NavigationManager
import app.ui.navigation.back
import app.ui.screens.archiving.FileParameter
import app.ui.screens.archiving.ListFilesParameters
import app.ui.screens.home.DriveManager
import app.ui.screens.home.StorageItemData
import app.utils.SharedPreferencesManager
import app.worker.extract.ExtractService
import app.worker.extract.ExtractWorker
import com.simplemobiletools.commons.extensions.internalStoragePath
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.nio.charset.StandardCharsets
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * All screen state goes through _extractingState. The mutable fields pathToExtract, name and
 * archiveFolderName hold the user's choices while the state object is replaced between screens.
 */
@HiltViewModel
@SuppressLint("StaticFieldLeak")
class ExtractingViewModel @Inject constructor(
    private val navigationManager: NavigationManager,
    private val application: Application? = null,
    private val archiveManager: ArchiveManager,
    private val historyDao: HistoryDao,
    private val selectionService: SelectionService,
    private val driveManager: DriveManager,
    private val extractService: ExtractService,
    private val workManager: WorkManager,
    private val archiverPreferences: ArchiverPreferences,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    var passwordFromRemember = false
    /**
     * Read from the App singleton with !!, so construction throws if App has not set
     * sharedPreferencesManager yet.
     */
    private val sharedPreferences: SharedPreferencesManager = App.sharedPreferencesManager!!
    private val deviceRootPath = Environment.getExternalStorageDirectory().path
    /**
     * Serves as the folder chooser's Home target and as the root for the breadcrumb items from
     * makeParentPath. Without an application or base context it falls back to the external storage
     * directory.
     */
    private var rootPath = application?.baseContext?.internalStoragePath ?: deviceRootPath

    /**
     * A missing "extracting_type" argument becomes None, which starts on the sheet that asks how
     * to extract.
     */
    private val runtimeType = savedStateHandle.get<ExtractingType>("extracting_type")
        ?: ExtractingType.None

    /**
     * The list keeps one entry per argument. A missing argument gives an empty list.
     */
    private val filesToExtract =
        savedStateHandle.get<ListFilesParameters>("files")?.filePathList?.map { arg ->
            try {
                // Navigation has already decoded the route once.
                FileParameter(path = arg.path, uriPath = arg.uriPath)
            } catch (e: Exception) {
                // A failure yields a default FileParameter for that argument instead of aborting
                // construction of the view model.
                FileParameter()
            }
        } ?: listOf()

    /**
     * Stays null when the argument is absent, which runExtracting treats as "extract everything".
     */
    private val extractFiles =
        savedStateHandle.get<ListFilesParameters>("files_to_extract")?.filePathList?.map { arg ->
            try {
                // Only the path of each chosen entry is kept; a failure leaves an empty string in
                // its place.
                arg.path
            } catch (e: Exception) {
                ""
            }
        }

    /**
     * Display items built from the paths of filesToExtract, in argument order; the default names
     * below and runExtracting read this list.
     */
    private val files: SnapshotStateList<StorageItemData> =
        mutableStateListOf<StorageItemData>().also { it.addAll(filesToExtract.map { StorageItemData.fromFile(File(it.path)) }) }
    /**
     * The default target directory is the parent of the last file: /sdcard/Download/a.zip gives
     * /sdcard/Download. With no files, File("").parent is null and the value is empty.
     */
    private var pathToExtract: String =
        File(files.lastOrNull()?.path.orEmpty()).parent ?: ""
    /**
     * Archive name typed on the form. It stays empty until ArchiveChanged sets it, and is kept
     * here so it survives a trip through the folder chooser.
     */
    private var name = ""
    /**
     * Default output folder name. With several files it is the first free "New Archive" name in
     * pathToExtract: if New Archive and New Archive(1) exist, the loop stops at New Archive(2).
     * With one file it is the name up to the first dot, so photos.tar.gz gives photos. With no
     * files it is empty.
     */
    private var archiveFolderName = File(pathToExtract + "/New Archive")
        .let { directory ->
            var folderIndex = 0
            var file = directory
            if (files.size > 1) {
                while (file.exists()) {
                    folderIndex++
                    file = File("$pathToExtract/New Archive(${folderIndex})")
                }
                file.name
            } else {
                files.firstOrNull()?.name?.substringBefore('.') ?: ""
            }
        }

    /**
     * None opens the type sheet showing the first file's name. Every other type starts on the form
     * with the still empty name, the default folder name and the default directory.
     */
    private val _extractingState = MutableStateFlow<ExtractingUIState>(
        if (runtimeType == ExtractingType.None) ExtractingUIState.ChooseExtractingType(files.firstOrNull()?.name.orEmpty())
        else ExtractingUIState.ExtractingInfo(name, archiveFolderName, pathToExtract)
    )

    /**
     * Callbacks of the pending password request; InputPasswordEvent.Apply passes the entered
     * password through onPassConfirmed when this is set.
     */
    private var passDEvents: PassDialogEvents? = null

    val extractingState: StateFlow<ExtractingUIState> = _extractingState

    private val workLiveData = workManager.getWorkInfosByTagLiveData("EXTRACT_WORKING_TAG")
    private val workObserver = Observer<List<WorkInfo>> { workInfoList ->
        Timber.d("workObserver ${workInfoList.size} $workInfoList")
        workInfoList.forEach { workInfo ->
            val name: String? = workInfo.progress.getString("ARCHIVE_FILE")
            name?.let {
                val progress: Int =
                    workInfo.progress.getInt("PROGRESS", -1)
                val status: Int =
                    workInfo.progress.getInt("STATUS", -1)
                Timber.d("workObserver archiveName:$name progress:$progress status:$status")
                if (status == ExtractWorker.Status.InProgress.ordinal) {
                    _extractingState.update { state ->
                        if(state is ExtractingUIState.Progress) {
                            state.copy(progressPercent = progress)
                        } else state
                    }
                }
            }
        }
    }

    init {
        // The route's type picks the start: extract here at once, the folder chooser, or the sheet that asks
        when (runtimeType) {
            // Extraction starts from the constructor, so the folder comes from the initial form
            // state, and with no name typed that is archiveFolderName.
            ExtractingType.Extract -> runExtracting()
            // Takes the same branch as the sheet's choose-directory button, opening the chooser at
            // the files' parent folder.
            ExtractingType.ChooseDirectory -> handleExtractingEvent(ExtractingUIEvent.ChooseExtractingType.ChooseDirectory)
            ExtractingType.None -> {}
        }
    }

    override fun onCleared() {
        workLiveData.removeObserver(workObserver)
        super.onCleared()
    }

    /**
     * Branches that switch screens replace the whole state. The password branches instead copy the
     * current Progress state and change only its dialog data, leaving other states as they are.
     */
    fun handleExtractingEvent(event: ExtractingUIEvent) {
        when (event) {
            ExtractingUIEvent.ChooseDirectory.DrivePanelEvent.DriveClicked -> {
            }

            ExtractingUIEvent.ChooseDirectory.DrivePanelEvent.HomeClicked -> {
                // Home lists rootPath in the chooser.
                loadFiles(File(rootPath))
            }

            is ExtractingUIEvent.ChooseDirectory.DrivePanelEvent.ItemClicked -> {
                loadFiles(File(event.item.path))
            }

            is ExtractingUIEvent.ChooseDirectory.StorageItemClicked -> {
                // Clicking a file does nothing; only a directory is opened.
                if (event.item.isDirectory) {
                    loadFiles(File(event.item.path))
                }
            }

            ExtractingUIEvent.ChooseDirectory.Launch -> {
                // Reloads the listing for the directory already in the chooser state.
                // ChangeDirectory switches to the chooser without listing files, and this event
                // fills it. Other states ignore the event.
                if(extractingState.value is ExtractingUIState.ChooseDirectory) {
                    val directoryPath = (extractingState.value as ExtractingUIState.ChooseDirectory).currentDirectoryPath
                    loadFiles(File(directoryPath))
                }
            }

            is ExtractingUIEvent.ChooseDirectory.Apply -> {
                // The chosen path becomes the target before the form returns, so runExtracting
                // uses it. The typed name and default folder name carry over.
                pathToExtract = event.path
                _extractingState.update { ExtractingUIState.ExtractingInfo(name, archiveFolderName, pathToExtract) }
            }

            ExtractingUIEvent.ChooseDirectory.Cancel -> {
                // Cancel and Back return to the form and keep the previous target directory.
                _extractingState.update { ExtractingUIState.ExtractingInfo(name, archiveFolderName, pathToExtract) }
            }

            ExtractingUIEvent.ChooseDirectory.BackClicked -> {
                _extractingState.update { ExtractingUIState.ExtractingInfo(name, archiveFolderName, pathToExtract) }
            }

            ExtractingUIEvent.ExtractingInfo.ChangeDirectory -> {
                // Opens the chooser at the directory shown on the form. This branch lists no
                // files; Launch does that.
                if (extractingState.value is ExtractingUIState.ExtractingInfo) {
                    _extractingState.update {
                        ExtractingUIState.ChooseDirectory((extractingState.value as ExtractingUIState.ExtractingInfo).path)
                    }
                }
            }

            ExtractingUIEvent.ChooseExtractingType.ChooseDirectory -> {
                // The parent of the last file is used, as for the default target. With no files,
                // or a file at a root with no parent, nothing changes.
                val parent = files.lastOrNull()?.path?.let { File(it).parent }
                parent?.let { path ->
                    _extractingState.update {
                        ExtractingUIState.ChooseDirectory(path)
                    }
                    // Runs after the state is set, because loadFiles updates only a
                    // ChooseDirectory state.
                    loadFiles(File(path))
                }
            }

            ExtractingUIEvent.ChooseExtractingType.Extract -> {
                // The sheet's extract button and the form's Apply start the same job. A non-empty
                // typed name then sets the folder; otherwise the default is used.
                runExtracting()
            }

            ExtractingUIEvent.ExtractingInfo.Apply -> {
                runExtracting()
            }

            ExtractingUIEvent.ExtractingInfo.Cancel -> {
                // Leaves for the home screen without extracting anything.
                navigationManager.navigateTo(NavDestination.HomeScreen.createRoute())
            }

            is ExtractingUIEvent.ExtractingInfo.ArchiveChanged -> {
                // Ignored outside the form. The value goes into both the state and name, so the
                // form rebuilt after the chooser keeps what was typed.
                if (extractingState.value is ExtractingUIState.ExtractingInfo) {
                    _extractingState.update {
                        if (it is ExtractingUIState.ExtractingInfo) {
                            val state = it.copy(
                                archiveName = event.value
                            )
                            name = event.value
                            state
                        } else it
                    }
                }
            }

            ExtractingUIEvent.ChooseExtractingType.Back -> {
                navigationManager.back()
            }

            is ExtractingUIEvent.InputPassword -> {
                // Dialog edits apply only while Progress is shown. The dialog data is copied with
                // one field changed, and null dialog data stays null.
                when (val inputPasswordEvent = event.event) {
                    is InputPasswordEvent.PasswordChanged -> {
                        _extractingState.update { state ->
                            if (extractingState.value is ExtractingUIState.Progress) {
                                (state as ExtractingUIState.Progress).copy(
                                    passwordDialogData = state.passwordDialogData?.copy(
                                        password = inputPasswordEvent.value
                                    )
                                )
                            } else state
                        }
                    }

                    is InputPasswordEvent.HidePasswordChanged -> {
                        // Flips the stored flag; the event itself carries no value.
                        _extractingState.update { state ->
                            if (extractingState.value is ExtractingUIState.Progress) {
                                (state as ExtractingUIState.Progress).copy(
                                    passwordDialogData = state.passwordDialogData?.copy(
                                        hidePassword = !state.passwordDialogData!!.hidePassword
                                    )
                                )
                            } else state
                        }
                    }

                    is InputPasswordEvent.RememberChanged -> {
                        // Flips the remember flag in the same way as the hide toggle.
                        _extractingState.update { state ->
                            if (extractingState.value is ExtractingUIState.Progress) {
                                (state as ExtractingUIState.Progress).copy(
                                    passwordDialogData = state.passwordDialogData?.copy(
                                        remember = !state.passwordDialogData!!.remember
                                    )
                                )
                            } else state
                        }
                    }

                    is InputPasswordEvent.RememberTimeChanged -> {
                        _extractingState.update { state ->
                            if (extractingState.value is ExtractingUIState.Progress) {
                                (state as ExtractingUIState.Progress).copy(
                                    passwordDialogData = state.passwordDialogData?.copy(
                                        rememberTime = inputPasswordEvent.value
                                    )
                                )
                            } else state
                        }
                    }

                    // A non-empty password may be remembered, then the dialog closes and the
                    // password goes to the pending request. An empty one keeps the dialog open
                    // with its error flag set.
                    InputPasswordEvent.Apply -> {
                        val state = _extractingState.value
                        if (state is ExtractingUIState.Progress) {
                            val password = state.passwordDialogData?.password
                            if (!password.isNullOrEmpty()) {
                                val passwordDialogData = state.passwordDialogData
                                if (passwordDialogData != null && passwordDialogData.remember) {
                                    // Stores the password and an expiry in epoch seconds. Now plus
                                    // rememberTime minutes is converted with the UTC offset, so
                                    // local wall time is read as UTC: at 10:00 with 15 the stored
                                    // value is the seconds of 10:15 UTC. Any reader must compare
                                    // using the same offset.
                                    sharedPreferences.extracting.password =
                                        passwordDialogData.password
                                    val rememberTimeValue =
                                        passwordDialogData.rememberTime.toLong()
                                    sharedPreferences.extracting.rememberTime =
                                        LocalDateTime.now()
                                            .plusMinutes(rememberTimeValue)
                                            .toInstant(ZoneOffset.UTC).epochSecond
                                }
                                // The dialog is hidden before the callback runs, so a new request
                                // raised from the callback is not overwritten by this hide.
                                _extractingState.update {
                                    if (extractingState.value is ExtractingUIState.Progress) {
                                        (it as ExtractingUIState.Progress).copy(
                                            showPasswordDialog = false
                                        )
                                    } else it
                                }
                                passDEvents?.onPassConfirmed?.invoke(password)
                            } else {
                                // errorMessage is left blank; only the isError flag marks the
                                // field.
                                _extractingState.update { state ->
                                    if (extractingState.value is ExtractingUIState.Progress) {
                                        (state as ExtractingUIState.Progress).copy(
                                            passwordDialogData = state.passwordDialogData?.copy(
                                                isError = true,
                                                errorMessage = ""
                                            )
                                        )
                                    } else state
                                }
                            }
                        }
                    }

                    InputPasswordEvent.Cancel -> {
                    }
                }
            }
            is ExtractingUIEvent.Progress -> {
                when(event.event) {
                    ProgressEvent.Cancel -> {
                        // Leaves through the Back route; this handler does not stop the
                        // extraction.
                        navigationManager.navigateTo(NavDestination.Back.createRoute())
                    }
                    ProgressEvent.Hide -> {

                    }
                }
            }
        }
    }

    private fun extractFile(
        file: File,
        extractFiles: List<String>? = null,
        openDirectory: Boolean = false,
        finish: () -> Unit
    ) =
        viewModelScope.launch(Dispatchers.IO) {
            Timber.d("extractFile name:${file.name} path:${file.path} pathToExtract:$pathToExtract")
            val openFolder = "$pathToExtract/$archiveFolderName"
            val pathToExtract =
                openFolder.let { baseName ->
                if (files.size > 1) {
                    val folderName = file.name.substringBefore(".")
                    "$baseName/${folderName}"
                } else {
                    baseName
                }
            }
            Timber.d("extractFile targetLocation:$pathToExtract")
            archiveManager.unarchive(
                file.path,
                extractFiles,
                targetLocation = pathToExtract,
                requestPassword = { dialogEvents, passwordIsWrong ->
                    val remember = LocalDateTime.now()
                    val rememberTime = LocalDateTime.ofInstant(
                        Instant.ofEpochSecond(
                            sharedPreferences.extracting.rememberTime
                        ), ZoneOffset.UTC
                    )
                    if (!passwordFromRemember && remember <= rememberTime) {
                        dialogEvents.onPassConfirmed(sharedPreferences.extracting.password)
                        passwordFromRemember = true
                    }else {
                        Timber.d("extractFile requestPassword")
                        passDEvents = dialogEvents
                        _extractingState.update { state ->
                            if (extractingState.value is ExtractingUIState.Progress) {
                                (state as ExtractingUIState.Progress).copy(
                                    showPasswordDialog = true,
                                    passwordDialogData = InputPassword(
                                        archiveName = state.currentFileName,
                                        isError = passwordIsWrong
                                    )
                                )
                            } else state
                        }
                    }
                },
                finishSuccess = {
                    viewModelScope.launch {
                        historyDao.insert(HistoryItem.fromFile(file, HistoryType.EXTRACT))
                        if (openDirectory) {
                            driveManager.openPath(
                                openFolder
                            )
                        }
                        finish()
                    }
                },
                progress = { progress ->
                    Timber.d("progress:$progress%")
                    _extractingState.update { state ->
                        if (extractingState.value is ExtractingUIState.Progress) {
                            (state as ExtractingUIState.Progress).copy(
                                progressPercent = progress
                            )
                        } else state
                    }
                }
            )
        }

    /**
     * Lists a directory on the IO dispatcher and fills the chooser. listFiles returns null for a
     * missing, non-directory or unreadable path, which leaves externalDriveItems null. Nothing
     * changes unless the chooser state is current, so callers must set ChooseDirectory first.
     */
    private fun loadFiles(file: File) = viewModelScope.launch(Dispatchers.IO) {
        val files = file.listFiles()
        val storageFiles = files?.map { StorageItemData.fromFile(it) }
        if(extractingState.value is ExtractingUIState.ChooseDirectory) _extractingState.update { state ->
            (state as ExtractingUIState.ChooseDirectory).copy(
                currentDirectoryPath = file.path,
                pathItems = file.makeParentPath(rootPath),
                externalDriveItems = storageFiles
            )
        }
    }

    /**
     * Queues each file with ExtractService, then starts the work and leaves the screen. The folder
     * is pathToExtract plus the typed name, or the default name when none was typed:
     * /sdcard/Download with New Archive gives /sdcard/Download/New Archive.
     */
    private fun runExtracting(): Job {
        return viewModelScope.launch {
            val path = "$pathToExtract/${
                with(_extractingState.value) {
                    if(this is ExtractingUIState.ExtractingInfo && this.archiveName.isNotEmpty()) {
                        this.archiveName
                    } else {
                        archiveFolderName
                    }
                }
            }"
            // Each of several archives gets a subfolder named up to its first dot. Under /x/New
            // Archive, a.zip goes to /x/New Archive/a and b.tar.gz to /x/New Archive/b, with
            // folder set to the shared parent and an empty entry list.
            if(files.size > 1) {
                files.forEach { file: StorageItemData ->
                    val uriPath = filesToExtract.find { it.path == file.path }?.uriPath
                    val filePath = file.path
                    val extractFiles = emptyList<String>()
                    val folderName = file.name.substringBefore(".")
                    // join makes each addExtract finish before the next file is added and before
                    // the work is enqueued.
                    extractService.addExtract(
                        archiveFile = filePath,
                        uri = uriPath,
                        extractFiles = extractFiles,
                        targetLocation = "$path/${folderName}",
                        folder = path
                    ).join()
                }
            } else {
                // A single archive extracts straight into path with the entries from
                // files_to_extract; a missing argument becomes an empty list.
                files.forEach { file: StorageItemData ->
                    val uriPath = filesToExtract.find { it.path == file.path }?.uriPath
                    val filePath = file.path
                    extractService.addExtract(
                        archiveFile = filePath,
                        uri = uriPath,
                        extractFiles = extractFiles ?: emptyList(),
                        targetLocation = path
                    ).join()
                }
            }
            // The rows are written before the work is enqueued, so the worker finds them.
            // Selections and notification flags are reset before the work is enqueued, and
            // navigation happens only after enqueueing.
            selectionService.clearSelections()
            // The notification flag is cleared in both SharedPreferencesManager and
            // ArchiverPreferences before enqueueing.
            sharedPreferences.showNotificationExtractWorker = false
            archiverPreferences.showNotificationExtractWorker(false)
            extractService.enqueueExtract()
            navigationManager.navigateTo(
                NavDestination.HomeScreen.destination
            )
            // Set only after the work is enqueued and navigation to home is requested.
            archiverPreferences.setIsUnArchived(true)
        }
    }


}
