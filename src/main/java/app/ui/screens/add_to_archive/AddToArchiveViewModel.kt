/*
 * Drives a screen where the user picks an existing archive and then adds the files passed in
 * through the navigation parameters to it. State starts as ChooseArchive at the root path.
 * Choosing an archive stores its path and starts runAddToArchive on the IO dispatcher, which
 * switches the state to Progress and calls ArchiveManager.addToArchive. When a password is
 * requested, a remembered one is tried once, or else a dialog is shown whose Apply hands the typed
 * password back through the saved PassDialogEvents. On success the archive is selected, logged in
 * history and the app goes home; any exception shows a toast and goes back.
 */
package app.ui.screens.add_to_archive

import android.app.Application
import android.os.Environment
import android.widget.Toast
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.App
import app.R
import app.mivito.ArchiveManager
import app.mivito.PassDialogEvents
import app.file.SelectionService
import app.room.HistoryDao
import app.room.HistoryItem
import app.room.HistoryType
import app.ui.extension.isArchiveFile
import app.ui.extension.isArchiveFileForAdd
import app.ui.navigation.NavDestination
import app.ui.navigation.NavigationManager
import app.ui.navigation.back
import app.ui.screens.archiving.ListFilesParameters
import app.ui.screens.extracting.InputPassword
import app.ui.screens.extracting.InputPasswordEvent
import app.ui.screens.home.StorageItemData
import app.utils.SharedPreferencesManager
import com.simplemobiletools.commons.extensions.getInternalStoragePath
import java.io.File
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class AddToArchiveViewModel @Inject constructor(
    val navigationManager: NavigationManager,
    application: Application? = null,
    private val archiveManager: ArchiveManager,
    val historyDao: HistoryDao,
    val selectionService: SelectionService,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * The !! makes construction throw a NullPointerException if the App-level manager has not been
     * set yet.
     */
    private val sharedPreferencesManager: SharedPreferencesManager = App.sharedPreferencesManager!!
    private val deviceRootPath = Environment.getExternalStorageDirectory().path
    /**
     * Uses the internal storage path of the injected application's context, and falls back to the
     * external storage directory when no application was given.
     */
    private var rootPath = application?.baseContext?.let {
        it.getInternalStoragePath()
    } ?: deviceRootPath
    /**
     * Read from the "parameters" key. When it is null, runAddToArchive returns before changing any
     * state.
     */
    private val parameters =
        savedStateHandle.get<ListFilesParameters>("parameters")

    private val filesToAdd: SnapshotStateList<StorageItemData> =
        mutableStateListOf<StorageItemData>().apply {
            parameters?.filePathList?.let { filePathList -> addAll(filePathList.map { StorageItemData.fromFile(file = File(it.path)) }) }
        }
    /**
     * Set by the archive-choosing events just before runAddToArchive reads it. While it is null,
     * the run exits early.
     */
    private var archiveToAddPath: String? = null
    /**
     * runAddToArchive replaces the ChooseArchive state with Progress. The later updates in this
     * class only change a Progress state.
     */
    private val _addToArchiveState =
        MutableStateFlow<AddToArchiveUIState>(AddToArchiveUIState.ChooseArchive(currentDirectoryPath = rootPath))
    val addToArchiveState: StateFlow<AddToArchiveUIState> = _addToArchiveState


    /**
     * Holds the callbacks from the most recent dialog-based password request, so that the dialog's
     * Apply can answer it. Stays null until a dialog has been requested.
     */
    private var passDEvents: PassDialogEvents? = null
    /**
     * Becomes true once the remembered password has been offered. Any later request then shows the
     * dialog instead of offering the same password again.
     */
    private var passwordFromRemember = false

    /**
     * A failed add shows the error and closes the screen, as Cancel does.
     */
    private val addFailed = CoroutineExceptionHandler { _, e ->
        Timber.e(e, "add to archive failed")
        // The handler can run on an IO thread, so the toast and the navigation are relaunched in
        // viewModelScope.
        viewModelScope.launch {
            Toast.makeText(sharedPreferencesManager.application, R.string.error, Toast.LENGTH_SHORT).show()
            navigationManager.back()
        }
    }

    fun handleAddToArchiveEvent(event: AddToArchiveUIEvent) {
        when (event) {
            is AddToArchiveUIEvent.ChooseArchive.StorageItemClicked -> {
                // Taps on items that fail isArchiveFile are ignored. An archive item starts the
                // add at once.
                if (event.item.path.isArchiveFile()) {
                    archiveToAddPath = event.item.path
                    runAddToArchive()
                }
            }

            AddToArchiveUIEvent.ChooseArchive.Cancel -> {
                navigationManager.back()
            }

            is AddToArchiveUIEvent.ChooseArchive.Apply -> {
                // A typed or confirmed path is checked with isArchiveFileForAdd rather than
                // isArchiveFile before the run starts.
                if (event.path.isArchiveFileForAdd()) {
                    archiveToAddPath = event.path
                    runAddToArchive()
                }
            }

            AddToArchiveUIEvent.Progress.Hide -> {}
            AddToArchiveUIEvent.Progress.Cancel -> {}

            is AddToArchiveUIEvent.InputPassword -> {
                when (val event = event.event) {
                    InputPasswordEvent.Apply -> {
                        // Apply only acts while the state is Progress, and it reads the password
                        // from the dialog data held in that state.
                        if (_addToArchiveState.value is AddToArchiveUIState.Progress) {
                            val progress = _addToArchiveState.value as AddToArchiveUIState.Progress
                            val passwordDialogData = progress.passwordDialogData
                            val password = passwordDialogData?.password
                            // A null or empty password keeps the dialog open and marks its data as
                            // an error.
                            if (!password.isNullOrEmpty()) {
                                if (passwordDialogData?.remember == true) {
                                    sharedPreferencesManager.extracting.password =
                                        passwordDialogData.password
                                    // Stores epoch seconds of local now plus the chosen minutes,
                                    // read as UTC. For example, 12:00 local with rememberTime 5
                                    // stores 12:05 taken as UTC. requestPassword turns this back
                                    // with the same UTC offset, so comparing it with
                                    // LocalDateTime.now() stays consistent.
                                    sharedPreferencesManager.extracting.rememberTime = LocalDateTime
                                        .now()
                                        .plusMinutes(passwordDialogData.rememberTime.toLong()).toInstant(
                                            ZoneOffset.UTC
                                        ).epochSecond
                                }
                                if (_addToArchiveState.value is AddToArchiveUIState.Progress) {
                                    _addToArchiveState.update {
                                        (it as AddToArchiveUIState.Progress).copy(
                                            showPasswordDialog = false
                                        )
                                    }
                                }
                                // The dialog is hidden first, and then the password goes back to
                                // the waiting archive operation on IO. addFailed closes the screen
                                // if that throws.
                                viewModelScope.launch(Dispatchers.IO + addFailed) { passDEvents?.onPassConfirmed?.invoke(password) }
                            } else {
                                // Builds from the progress snapshot taken above, with isError set
                                // on the dialog data.
                                _addToArchiveState.update {
                                    progress.copy(
                                        passwordDialogData = passwordDialogData?.copy(
                                            isError = true,
                                            errorMessage = ""
                                        )
                                    )
                                }
                            }
                        }
                    }

                    InputPasswordEvent.Cancel -> {}
                    is InputPasswordEvent.HidePasswordChanged -> {
                        // Toggles the visibility flag. The state is left unchanged when it is not
                        // Progress or has no dialog data.
                        _addToArchiveState.update {
                            if (it is AddToArchiveUIState.Progress) {
                                it.copy(
                                    passwordDialogData = it.passwordDialogData?.let {
                                        it.copy(
                                            hidePassword = !it.hidePassword
                                        )
                                    }
                                )
                            } else {
                                it
                            }
                        }
                    }

                    is InputPasswordEvent.PasswordChanged -> {
                        // Replaces the dialog password with the typed text. Like the other dialog
                        // events, it does nothing outside Progress.
                        _addToArchiveState.update {
                            if (it is AddToArchiveUIState.Progress) {
                                it.copy(passwordDialogData = it.passwordDialogData?.copy(password = event.value))
                            } else {
                                it
                            }
                        }
                    }

                    is InputPasswordEvent.RememberChanged -> {
                        // Toggles whether Apply will save the password and its expiry to
                        // preferences.
                        _addToArchiveState.update {
                            if (it is AddToArchiveUIState.Progress) {
                                it.copy(
                                    passwordDialogData = it.passwordDialogData?.let {
                                        it.copy(
                                            remember = !it.remember
                                        )
                                    }
                                )
                            } else {
                                it
                            }
                        }
                    }

                    is InputPasswordEvent.RememberTimeChanged -> {
                        // Sets the number of minutes that Apply adds to the current time when it
                        // stores the expiry.
                        _addToArchiveState.update {
                            if (it is AddToArchiveUIState.Progress) {
                                it.copy(passwordDialogData = it.passwordDialogData?.copy(rememberTime = event.value))
                            } else {
                                it
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on IO under addFailed, so any exception from the archive manager shows the error toast
     * and goes back.
     */
    private fun runAddToArchive() = viewModelScope.launch(Dispatchers.IO + addFailed) {
        Timber.d("runAddToArchive started")
        // Clears earlier selections, so that after success only the resulting archive is selected.
        selectionService.clearSelections()
        // Missing parameters or a missing archive path end the run silently, and the state stays
        // ChooseArchive.
        val filePathList = parameters?.toListString()?.toTypedArray() ?: return@launch
        val archivePath = archiveToAddPath ?: return@launch

        // The progress view shows the archive's file name and the number of files being added.
        _addToArchiveState.value = AddToArchiveUIState.Progress(currentFileName = File(archivePath).name, totalFiles = filePathList.size)
        // The password starts as null, so a protected archive makes the manager call
        // requestPassword, possibly more than once with isError set.
        archiveManager.addToArchive(
            files = filePathList,
            archiveFileName = archivePath,
            password = null,
            requestPassword = { events, isError ->
                val timeNow = LocalDateTime.now()
                val rememberTime = LocalDateTime.ofInstant(
                    Instant.ofEpochSecond(sharedPreferencesManager.extracting.rememberTime),
                    ZoneOffset.UTC
                )
                // The remembered password is tried once while it has not expired; otherwise the user is asked
                if (passwordFromRemember || timeNow > rememberTime) {
                    // This branch is taken when the remembered password was already tried or has
                    // expired. The callbacks are saved and the dialog opens, showing isError from
                    // the manager.
                    Timber.d("extractFile requestPassword")
                    passDEvents = events
                    if (_addToArchiveState.value is AddToArchiveUIState.Progress) {
                        _addToArchiveState.update { old ->
                            old.let {
                                val oldState = it as AddToArchiveUIState.Progress
                                oldState.copy(
                                    showPasswordDialog = true,
                                    passwordDialogData = InputPassword(
                                        archiveName = oldState.currentFileName,
                                        isError = isError
                                    )
                                )
                            }
                        }
                    }
                } else {
                    // Example: while the expiry is in the future, the first request gets the
                    // remembered password. If the manager asks again, passwordFromRemember is now
                    // true, so the dialog opens.
                    events.onPassConfirmed.invoke(sharedPreferencesManager.extracting.password)
                    passwordFromRemember = true
                }

            },
            progress = { progress ->
                Timber.d("progress:$progress%")
                if (_addToArchiveState.value is AddToArchiveUIState.Progress) {
                    // Copies the percentage reported by the manager into the Progress state.
                    _addToArchiveState.update { old ->
                        old.let {
                            (it as AddToArchiveUIState.Progress).copy(
                                progressPercent = progress
                            )
                        }
                    }
                }
            }
        ) {
            // The completion block selects the new archive, records it as a COMPRESS history entry
            // and then navigates to the home screen, in that order, on viewModelScope.
            viewModelScope.launch {
                selectionService.addSelection(StorageItemData.fromFile(file = File(archivePath)))
                historyDao.insert(
                    HistoryItem.fromFile(
                        file = File(archivePath),
                        type = HistoryType.COMPRESS
                    )
                )
                navigationManager.navigateTo(NavDestination.HomeScreen.destination)
            }
        }
    }

}
