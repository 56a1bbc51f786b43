/*
 * Drives a destination-picker screen that copies or moves a fixed set of selected files into a
 * folder the user browses to. The saved state supplies the file list and the copy-or-move flag,
 * and loadFiles fills the browsable listing. CopyMoveUIState carries the current path, breadcrumb
 * and progress to the UI. handleCopyMoveEvent receives screen events and either changes folder or,
 * on Apply, runs copyFiles or moveFiles on the IO dispatcher. Both transfers walk the selected
 * items in order, report per-file progress, clear each handled path from the selection service and
 * then navigate back.
 */
package app.ui.screens.copy_move

import android.app.Application
import android.os.Environment
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.file.FileManager
import app.file.SelectionService
import app.ui.extension.context.makeParentPath
import app.ui.navigation.NavigationManager
import app.ui.navigation.back
import app.ui.screens.archiving.ListFilesParameters
import app.ui.screens.home.StorageItemData
import com.simplemobiletools.commons.extensions.getInternalStoragePath
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

class CopyMoveViewModel @Inject constructor(
  private val navigationManager: NavigationManager,
  application: Application? = null,
  savedStateHandle: SavedStateHandle,
  val selectionService: SelectionService,
) : ViewModel() {
  /**
   * Holds the paths to transfer; when absent, init adds nothing to _items, so Apply finishes
   * without touching any file.
   */
  private val parameters: ListFilesParameters? = savedStateHandle["parameters"]
  /**
   * Files to be copied or moved, filled once in init and only read afterwards by copyFiles and
   * moveFiles.
   */
  private val _items = mutableStateListOf<StorageItemData>()
  /**
   * Entries of the folder currently being browsed, replaced on every loadFiles call.
   */
  private val _externalDriveItems = mutableStateListOf<StorageItemData>()
  /**
   * Falls back to copy when the navigation arguments carry no is_copy entry.
   */
  private val isCopy: Boolean = savedStateHandle["is_copy"] ?: true
  private val deviceRootPath = Environment.getExternalStorageDirectory().path
  /**
   * Uses the internal storage path from the application context, or the device's external storage
   * directory when no application is injected; Home returns here and breadcrumbs are built
   * relative to it.
   */
  private var rootPath: String =
    application?.baseContext?.getInternalStoragePath() ?: deviceRootPath
  /**
   * Kept so a newer folder load can cancel an older one still listing files.
   */
  private var loadJob: Job? = null

  private val _copyMoveUIState =
    MutableStateFlow(
      CopyMoveUIState(
        isCopy,
        _externalDriveItems,
        _items,
        rootPath,
      ),
    )
  val copyMoveUIState: StateFlow<CopyMoveUIState> = _copyMoveUIState

  init {
    // The state starts at rootPath, so the first listing shows the storage root.
    loadFiles(File(_copyMoveUIState.value.currentDirectoryPath))
    parameters?.filePathList?.let { filePathList ->
      _items.addAll(
        filePathList.map {
          StorageItemData.fromFile(File(it.path))
        },
      )
    }
  }

  fun handleCopyMoveEvent(event: CopyMoveUIEvent) {
    when (event) {
      CopyMoveUIEvent.BackClicked -> {
        navigationManager.back()
      }

      is CopyMoveUIEvent.Apply -> {
        // Shows the destination folder's listing before the transfer starts writing into it.
        loadFiles(File(event.path))
        if (_copyMoveUIState.value.isCopy) copyFiles(outPutPath = event.path)
        else moveFiles(outPutPath = event.path)
      }

      CopyMoveUIEvent.Cancel -> {
        navigationManager.back()
      }

      CopyMoveUIEvent.Launch -> {}

      is CopyMoveUIEvent.StorageItemClicked -> {
        if (event.item.isDirectory) {
          loadFiles(File(event.item.path))
        }
      }

      CopyMoveUIEvent.DrivePanelEvent.HomeClicked -> {
        // Skips the reload when the root is already displayed.
        if (_copyMoveUIState.value.currentDirectoryPath != rootPath) {
          loadFiles(File(rootPath))
        }
      }

      is CopyMoveUIEvent.DrivePanelEvent.ItemClicked -> {
        if (_copyMoveUIState.value.currentDirectoryPath != event.item.path) {
          loadFiles(File(event.item.path))
        }
      }

      CopyMoveUIEvent.DrivePanelEvent.DriveClicked -> {}
    }
  }

  private fun moveFiles(outPutPath: String = _copyMoveUIState.value.currentDirectoryPath): Job =
    viewModelScope.launch(Dispatchers.IO) {
      Timber.d("moveFiles")
      _copyMoveUIState.update { it.copy(isInProcess = true) }
      // Items are processed one after another inside the same coroutine, so progressData always
      // describes a single file.
      _items.forEach { item ->
        _copyMoveUIState.update {
          // Resets progress to 0 and names the file before its transfer, so a new file never shows
          // the previous file's percentage.
          it.copy(progressData = it.progressData.copy(progress = 0, currentFile = item.path))
        }
        // Splits at the last slash, e.g. /storage/emulated/0/Download/a.txt gives inputPath
        // /storage/emulated/0/Download and name a.txt.
        val name = item.path.substring(item.path.lastIndexOf("/") + 1)
        val inputPath = item.path.substring(0, item.path.lastIndexOf("/"))
        if (inputPath != outPutPath) { // dont move same directory
          FileManager.moveFile(
            inputPath = inputPath,
            inputFile = name,
            outputPath = outPutPath,
          ) { progress ->
            setProgress(progress.toInt())
          }
          // Only moved items leave the selection; items skipped as already in the destination stay
          // selected.
          selectionService.removeSelection(path = inputPath + "/" + name)
        }
      }
      _copyMoveUIState.update { it.copy(isInProcess = false) }
      // Runs on the IO dispatcher after every item is done, so the screen closes only once the
      // whole batch has finished.
      navigationManager.back()
    }

  private fun copyFiles(outPutPath: String = _copyMoveUIState.value.currentDirectoryPath): Job =
    viewModelScope.launch(Dispatchers.IO) {
      Timber.d("copyFiles")
      _copyMoveUIState.update { it.copy(isInProcess = true) }
      _items.forEach { item ->
        _copyMoveUIState.update {
          it.copy(progressData = it.progressData.copy(progress = 0, currentFile = item.path))
        }
        val name = item.path.substring(item.path.lastIndexOf("/") + 1)
        val inputPath = item.path.substring(0, item.path.lastIndexOf("/"))
        Timber.d("copyFiles name:$name inputPath:$inputPath output:$outPutPath")
        // Unlike moveFiles, nothing is skipped when the source folder equals the destination.
        FileManager.copyFile(
          inputPath = inputPath,
          inputFileName = name,
          outputPath = outPutPath,
          createCopyFile = true,
        ) { progress ->
          setProgress(progress.toInt())
        }
        selectionService.removeSelection(path = inputPath + "/" + name)
      }
      _copyMoveUIState.update { it.copy(isInProcess = false) }
      navigationManager.back()
    }

  /**
   * Called from the FileManager progress callbacks; toInt drops any fraction, so 42.9 is shown as
   * 42.
   */
  private fun setProgress(progress: Int) {
    _copyMoveUIState.update {
      it.copy(progressData = it.progressData.copy(progress = progress))
    }
  }

  // Drive logic

  private fun loadFiles(file: File): Job {
    // Cancelling first means a slow listing of an earlier folder cannot later overwrite the newer
    // one.
    loadJob?.cancel()
    return viewModelScope.launch(Dispatchers.IO) {
      // The state lists and flow are changed on Main, while the directory read below stays on IO.
      withContext(Dispatchers.Main) {
        _externalDriveItems.clear()
        _copyMoveUIState.update {
          it.copy(
            currentDirectoryPath = file.path,
            pathItems = file.makeParentPath(rootPath),
          )
        }
      }

      // listFiles returns null for an unreadable path or a non-directory, which leaves the listing
      // empty.
      val files = file.listFiles()?.map { StorageItemData.fromFile(it) }

      withContext(Dispatchers.Main) {
        // Each load clears again before adding. Starting a new load cancels the previous one, so
        // only the latest load decides the list.
        _externalDriveItems.clear()
        files?.let {
          _externalDriveItems.addAll(it)
        }
      }
    }.also { loadJob = it }
  }
}
