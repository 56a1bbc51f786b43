/*
 * Mirrors the extraction queue from ExtractWorkerDao and WorkManager progress into one StateFlow
 * of screen state. The DAO observer drives the password dialog and queue position, and when the
 * queue empties it opens the last extracted folder. The WorkManager observer only refreshes the
 * percent of a progress that is already shown. The showNotificationExtractWorker preference flow
 * decides whether that second observer is attached and whether any progress is shown. UI events
 * enter through handleExtractingEvent, which edits dialog state, calls ExtractService or deletes
 * error rows.
 */
package app.ui.screens.extract_worker

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.App
import app.pref.ArchiverPreferences
import app.ui.screens.extract_worker.screens.ErrorDialogEvent
import app.ui.screens.extracting.InputPassword
import app.ui.screens.extracting.InputPasswordEvent
import app.ui.screens.extracting.ProgressEvent
import app.ui.screens.home.DriveManager
import app.worker.extract.ExtractService
import app.worker.extract.ExtractWorker
import app.worker.extract.ExtractWorkerDao
import app.worker.extract.ExtractWorkerItem
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class ExtractWorkerViewModel @Inject constructor(
	private val extractService: ExtractService,
	internal val extractWorkerDao: ExtractWorkerDao,
	workManager: WorkManager,
	private val driveManager: DriveManager,
	private val dataPref: ArchiverPreferences
) : ViewModel() {
	/**
	 * Folder of the only remaining non-error item. When the next DAO emission is empty, the
	 * observer opens this folder and then clears it.
	 */
	private var lastItemPath: String? = null
	/**
	 * Construction requires App.sharedPreferencesManager to be set, because the !! throws if it is
	 * null.
	 */
	private val sharedPreferencesManager = App.sharedPreferencesManager!!
	internal val _inputPassword = MutableStateFlow(ExtractWorkerScreenUIState())
	val state: StateFlow<ExtractWorkerScreenUIState> = _inputPassword

	private val extractWorkerDaoLiveData = extractWorkerDao.getAllLiveData()
	/**
	 * Both counters start at 1 and go back to 1 whenever the queue empties, so each run counts
	 * from scratch.
	 */
	internal val itemsCount = AtomicInteger(1)
	internal val currentIndex = AtomicInteger(1)

	private val extractWorkerDaoObserver = Observer<List<ExtractWorkerItem>> { items ->
		Timber.d("ExtractWorkerDaoObserver ${items.size} $lastItemPath")
		if (items.isNotEmpty()) {
			Timber.d("ExtractWorkerDaoObserver progress")
			// Keep the largest queue size seen so the index reflects already processed items
			itemsCount.getAndUpdate { current -> items.size.coerceAtLeast(current) }
			// Example: if the largest queue seen is 5 and 3 items remain, the index is 5 - 3 + 1 =
			// 3.
			currentIndex.set(itemsCount.get() - items.size + 1)
			items.first().apply {
				// The counters are read when this coroutine runs on Main, not when the list
				// arrives, so a later emission may already have changed them.
				viewModelScope.launch(Dispatchers.Main) {
					Timber.d("ExtractWorkerDaoObserver item $isError")
					_inputPassword.update {
						it.copy(
							showPasswordDialog = requestPassword,
							passwordDialogData = InputPassword(
								archiveName = archiveFile.substringAfterLast('/'),
								password = password ?: "",
								isError = incorrectPassword
							),
							// After Hide the progress stays hidden; an error still shows.
							progress = if (isError || !sharedPreferencesManager.showNotificationExtractWorker) ExtractWorkerProgress(
								currentFileName = archiveFile.substringAfterLast('/'),
								currentFileIndex = currentIndex.get(),
								totalFiles = itemsCount.get(),
								isError = isError,
								errorMessage = errorMessage,
								id = id
							) else null
						)
					}
				}
			}
			// Example: an emission of [a] with no error stores a.folder, and the following empty
			// emission opens it. A queue with two or more items, or one that failed, clears the
			// path so nothing is opened.
			if (items.size == 1 && !items.first().isError) lastItemPath =
				items.first().folder else lastItemPath = null
		} else {
			itemsCount.set(1)
			currentIndex.set(1)
			lastItemPath?.let {
				Timber.d("ExtractWorkerDaoObserver open $lastItemPath")
				// A non-null progress means the in-app progress was visible. When it was hidden,
				// the folder is not opened, but the path is still dropped.
				if (_inputPassword.value.progress != null) driveManager.openPath(it)
				lastItemPath = null
			}
			_inputPassword.update {
				it.copy(
					showPasswordDialog = false,
					passwordDialogData = null,
					progress = null
				)
			}
		}
	}

	init {
		// observeForever has no lifecycle owner, so this observer stays attached until onCleared
		// removes it.
		extractWorkerDaoLiveData.observeForever(extractWorkerDaoObserver)
	}

	internal val workLiveData: LiveData<List<WorkInfo>> =
		workManager.getWorkInfosByTagLiveData("EXTRACT_WORKING_TAG")

	internal val workObserver = Observer<List<WorkInfo>> { workInfos ->
		Timber.d("workObserver ${workInfos.size} $workInfos")
		for (workInfo in workInfos) {
			workInfo.progress.getString("ARCHIVE_FILE")?.let { archiveName ->
				val progress = workInfo.progress.getInt("PROGRESS", -1)
				val status = workInfo.progress.getInt("STATUS", -1)
				Timber.d("workObserver archiveName:$archiveName progress:$progress status:$status")
				// This only refreshes an existing progress; while progress is null the copy stays
				// null and nothing shows. Another row's error keeps its own name.
				if (status == ExtractWorker.Status.InProgress.ordinal && _inputPassword.value.progress?.isError != true)
					// STATUS is compared with ExtractWorker.Status ordinals, so the worker must
					// report the ordinal value.
					_inputPassword.update {
						it.copy(
							progress = it.progress?.copy(
								currentFileName = archiveName.substringAfterLast('/'),
								currentFileIndex = currentIndex.get(),
								totalFiles = itemsCount.get(),
								progressPercent = progress
							)
						)
					}
				else if (status == ExtractWorker.Status.Completed.ordinal) {

				}
			}
		}
	}

	init {
		viewModelScope.launch {
			// A null value counts as hiding, the same as true. Only false shows the in-app
			// progress and listens to work progress.
			dataPref.showNotificationExtractWorker.collect { showNotification ->
				Timber.d("showNotificationExtractWorker $showNotification")
				if (showNotification != false) {
					workLiveData.removeObserver(workObserver)
					_inputPassword.update {
						it.copy(progress = null)
					}
				} else {
					workLiveData.observeForever(workObserver)
					// Fills in progress right away from the first queued row, rather than waiting
					// for the next DAO emission.
					val workerItem = extractWorkerDao.getAll().firstOrNull()
					if (workerItem != null) {
						_inputPassword.update {
							it.copy(
								progress = ExtractWorkerProgress(
									currentFileName = workerItem.archiveFile.substringAfterLast('/'),
									currentFileIndex = currentIndex.get(),
									totalFiles = itemsCount.get(),
									isError = workerItem.isError,
									errorMessage = workerItem.errorMessage,
									id = workerItem.id
								)
							)
						}
					}
				}
			}
		}
	}

	override fun onCleared() {
		// Both observers were added with observeForever, so they must be removed here or they
		// outlive the view model.
		workLiveData.removeObserver(workObserver)
		extractWorkerDaoLiveData.removeObserver(extractWorkerDaoObserver)
		super.onCleared()
	}

	fun handleExtractingEvent(event: ExtractWorkerEvent) {
		when (event) {
			is ExtractWorkerEvent.InputPassword -> {
				when (event.event) {
					// Apply sends the typed password only while dialog data exists. With no dialog
					// data, it does nothing.
					InputPasswordEvent.Apply -> _inputPassword.value.passwordDialogData?.password?.let {
						extractService.setPassword(it)
					}

					InputPasswordEvent.Cancel -> extractService.stop()

					is InputPasswordEvent.HidePasswordChanged -> _inputPassword.update {
						it.copy(
							passwordDialogData = it.passwordDialogData?.copy(
								hidePassword = !it.passwordDialogData.hidePassword
							)
						)
					}

					is InputPasswordEvent.PasswordChanged -> _inputPassword.update {
						it.copy(
							passwordDialogData = it.passwordDialogData?.copy(
								password = event.event.value
							)
						)
					}

					is InputPasswordEvent.RememberChanged -> _inputPassword.update {
						it.copy(
							passwordDialogData = it.passwordDialogData?.copy(
								remember = !it.passwordDialogData.remember
							)
						)
					}

					is InputPasswordEvent.RememberTimeChanged -> _inputPassword.update {
						it.copy(
							passwordDialogData = it.passwordDialogData?.copy(
								rememberTime = event.event.value
							)
						)
					}
				}
			}

			is ExtractWorkerEvent.Progress -> {
				when (event.event) {
					ProgressEvent.Cancel -> extractService.stop()
					ProgressEvent.Hide -> {
						// The synchronous preference is set first, so DAO emissions from now on
						// stop building progress. The flow update then detaches workObserver and
						// clears progress.
						sharedPreferencesManager.showNotificationExtractWorker = true
						viewModelScope.launch {
							dataPref.showNotificationExtractWorker(true)
						}
					}
				}
			}

			is ExtractWorkerEvent.ErrorDialog -> {
				when (event.event) {
					is ErrorDialogEvent.Close -> viewModelScope.launch {
						Timber.d("ErrorDialogEvent.Close ${event.event.id}")
						// Deleting the failed row makes the DAO emit again, which moves to the
						// next item or clears the screen if the queue is empty.
						extractWorkerDao.delete(event.event.id)
					}
				}
			}
		}
	}
}
