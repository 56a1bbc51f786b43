/*
 * Keeps a browsable list of storage items and its path items in Compose snapshot lists, and fills
 * that list from a folder, a format scan, a search or recent files. Each item's selected flag
 * mirrors a shared selection. Listing and scanning run on IO, and the loaders post their changes
 * to storageItems to Main. directoryState wraps the same list objects, so additions show without a
 * new state being emitted; the flow is copied only for the path and the all-selected flag.
 * Selection flows both ways: toggles are pushed to selectionService, and its itemsFlow triggers
 * updateSelection, which rewrites flags by path.
 */
package app.file

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.ui.extension.isArchiveFile
import app.ui.screens.home.StorageItemData
import app.utils.FilterOrder
import app.utils.FilterSort
import timber.log.Timber
import java.util.Locale
import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import app.ui.extension.context.getFilesByFormat
import app.ui.extension.context.getRecentFilesFlow
import app.ui.extension.context.listFiles
import app.ui.extension.context.searchFilesQueryArray
import app.ui.extension.recentFilesFormats
import app.ui.screens.home.FilterData
import app.ui.screens.home.PathItem
import com.simplemobiletools.commons.extensions.internalStoragePath
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * An empty list counts as not all selected, since all() alone returns true for an empty list.
 */
fun List<StorageItemData>.isAllItemsSelected(): Boolean {
    return this.isNotEmpty() && this.all { it.isSelected }
}

/**
 * Writes a copy with the new flag into each slot, because items are immutable data class instances
 * and replacing an element is what the snapshot list records as a change.
 */
fun SnapshotStateList<StorageItemData>.setAllSelection(isSelected: Boolean) {
    for (i in 0 until size) {
        this[i] = this[i].copy(isSelected = isSelected)
    }

    this.forEachIndexed { index, item ->
        this[index] = item.copy(isSelected = isSelected)
    }
}

/**
 * Finds the item by data class equality, so the caller must pass the instance now in the list,
 * including its current isSelected; the toggled copy is stored and returned.
 */
fun SnapshotStateList<StorageItemData>.itemSelectionChanged(item: StorageItemData): StorageItemData {
    val index = this.indexOf(item)
    this[index] = item.copy(isSelected = !item.isSelected)
    return this[index]
}

/**
 * Sorts in place by the chosen key, then regroups with two stable sorts. For example, with
 * archiveFirst and name order, alpha (plain file), beta (archive format) and gamma (directory)
 * become beta, alpha, gamma after the archive pass and gamma, beta, alpha after the directory
 * pass. Directories end up first, archives next, and each group keeps the name order.
 */
fun SnapshotStateList<StorageItemData>.sort(
    sortBy: FilterSort,
    order: FilterOrder = FilterOrder.Ascending,
    archiveFirst: Boolean = false,
) {
    Timber.d("SnapshotStateList sort archiveFirst:$archiveFirst")

    when (order) {
        FilterOrder.Ascending -> {
            when (sortBy) {
                // Uppercasing with Locale.ROOT makes name order ignore case, the same way on any
                // device language.
                FilterSort.Name -> sortBy { it.name.uppercase(Locale.ROOT) }
                FilterSort.Size -> sortBy { it.size }
                FilterSort.Type -> sortBy { it.format.uppercase(Locale.ROOT) }
                FilterSort.Date -> sortBy { it.lastModified }
            }
        }

        FilterOrder.Descending -> {
            when (sortBy) {
                FilterSort.Name -> sortByDescending { it.name.uppercase(Locale.ROOT) }
                FilterSort.Size -> sortByDescending { it.size }
                FilterSort.Type -> sortByDescending { it.format.uppercase(Locale.ROOT) }
                FilterSort.Date -> sortByDescending { it.lastModified }
            }
        }
    }

    // Stable sorts: archives, then directories, are moved to the front
    if (archiveFirst) {
        sortByDescending {
            it.format.isArchiveFile()
        }
    }
    sortByDescending {
        it.isDirectory
    }
}

class DirectoryService(
    val selectionService: SelectionService? = null,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default),
    var rootPath: String = "",
    var directoryPath: String = "",
    var filterData: FilterData? = FilterData(),
    val application: Application? = null,
) {
    /**
     * Shared by reference with DirectoryUIState, so Compose sees each add, remove or replace
     * without a new state being emitted.
     */
    val storageItems = mutableStateListOf<StorageItemData>()
    val pathItems = mutableStateListOf<PathItem>()

    /**
     * Copied with update only when the path or the all-selected flag changes; its list fields keep
     * pointing at the same snapshot lists.
     */
    internal val _directoryState = MutableStateFlow(DirectoryUIState(storageItems = storageItems, pathItems = pathItems))
    val directoryState = _directoryState

    init {
        // Keep the selection flags of the listed items in sync with the shared selection
        scope.launch(Dispatchers.IO) {
            // Does nothing when there is no selectionService; each emission only schedules
            // updateSelection, which itself moves to Main.
            selectionService?.itemsFlow?.collect {
                updateSelection()
            }
        }
    }

    fun initialize() {
        scope.launch(Dispatchers.IO) {
            // Both paths must be set, so a service built with the empty defaults loads nothing
            // until openFolder or changeRoot is called.
            if (directoryPath.isNotEmpty() && rootPath.isNotEmpty()) {
                loadFiles(File(directoryPath))
            }
        }
    }

    fun openFolder(path: String, finish: (() -> Unit)? = null) {
        Timber.d("path:$path")
        loadFiles(File(path), finish)
    }

    fun loadFiles(file: File, finish: (() -> Unit)? = null) {
        // Cancelling the previous listing also cancels the Main adds it queued that have not run
        // yet, since those are its children. Items from a slow old folder therefore can't mix into
        // the new one.
        loadFilesJob?.cancel()
        scope.launch(Dispatchers.Main) {
            storageItems.clear()
        }
        scope.launch(Dispatchers.IO) {
            // Set asynchronously on IO, so reading directoryPath right after loadFiles returns may
            // still give the old path.
            directoryPath = file.path
            _directoryState.update {
                it.copy(directoryPath = directoryPath)
            }
            scope.launch(Dispatchers.Main) {
                resetPathItems(File(directoryPath))
            }
        }
        loadFilesJob = scope.launch(Dispatchers.IO) {
            // A null filterData falls back to the default FilterData.
            val data = filterData ?: FilterData()
            val files = application?.listFiles(
                file,
                sortBy = data.sortBy,
                order = data.order,
                archiveFirst = data.archivesFirst,
                null,
                showHidden = data.showHidden,
            )
            files?.forEach {
                // Stops posting new items once a later loadFiles has cancelled this job.
                if (isActive) {
                    val data = StorageItemData.fromFile(it)
                    launch(Dispatchers.Main) {
                        storageItems.add(data)
                    }
                }
            }
            // Launched on the outer scope rather than as a child, so cancelling loadFilesJob after
            // this point does not stop the selection sync or finish.
            scope.launch(Dispatchers.Main) {
                updateSelection()
                finish?.invoke()
            }
        }.also {
            it.start()
        }
    }

    /**
     * The default argument is read at call time, so sortData() uses the current filterData; a null
     * filter gives a Job that does nothing.
     */
    fun sortData(filter: FilterData? = filterData): Job {
        return scope.launch(Dispatchers.Main) {
            if (filter == null) return@launch
            // Sorted in place on Main, so items a running load adds are neither lost nor doubled.
            storageItems.sortWith(buildComparator(filter))
            updateSelection()
        }
    }

    /**
     * Builds the same grouping as the sort extension in one comparator: the directory flag first,
     * then the archive flag when archivesFirst is set, then the chosen key. Descending reverses
     * only that key, so directories stay ahead of files in both orders.
     */
    fun buildComparator(filter: FilterData): Comparator<StorageItemData> {
        var comparator: Comparator<StorageItemData> = when (filter.sortBy) {
            FilterSort.Type -> compareBy { it.format.uppercase(Locale.ROOT) }
            FilterSort.Name -> compareBy { it.name.uppercase(Locale.ROOT) }
            FilterSort.Date -> compareBy { it.lastModified }
            FilterSort.Size -> compareBy { it.size }
        }

        if (filter.order == FilterOrder.Descending)
            comparator = comparator.reversed()

        // Directories first, then archives if requested, then the chosen sort order
        return compareByDescending<StorageItemData> { it.isDirectory }
            .thenComparing(if (filter.archivesFirst) {
                compareByDescending<StorageItemData> { it.format.isArchiveFile() }
            } else {
                // Treats every pair as equal, so the chain falls through to the chosen key.
                Comparator { _: StorageItemData, _: StorageItemData -> 0 }
            })
            .thenComparing(comparator)
    }

    /**
     * Holds only the listing job from the latest loadFiles(File) call; the format, search and
     * recent loaders do not set it.
     */
    private var loadFilesJob: Job? = null

    fun back() {
        val file = File(directoryPath)
        // Never climbs above rootPath, using exact string equality with File's path. Example: with
        // rootPath /storage/emulated/0 and directoryPath /storage/emulated/0/Download, back()
        // opens /storage/emulated/0, and a further back() does nothing.
        if (file.path != rootPath) {
            file.parent?.let { loadFiles(File(it)) }
        }
    }

    /**
     * Cached selection summary, recomputed by the selection methods below; only isAllItemsSelected
     * is also pushed into directoryState.
     */
    var isAllItemsSelected = false
    var atLeastOneItemsSelected = false
    fun itemSelectionChanged(item: StorageItemData) {
        try {
            // Looks up the list's own copy by path, because the extension's indexOf compares whole
            // data objects and a caller's copy may carry an outdated isSelected.
            val current = storageItems.find { it.path == item.path } ?: item
            val newItem = storageItems.itemSelectionChanged(current)
            selectionService?.updateItem(newItem)
            isAllItemsSelected = storageItems.isAllItemsSelected()
            atLeastOneItemsSelected = (storageItems.find { it.isSelected } != null)
            _directoryState.update {
                it.copy(isAllItemsSelected = isAllItemsSelected)
            }
        } catch (e: Exception) {
        }
    }

    fun setAllSelection(isSelected: Boolean) {
        // Flags change on the caller's thread, unlike the loaders, which post to Main; the whole
        // list then goes to selectionService in one add or remove call.
        storageItems.setAllSelection(isSelected)
        if (isSelected) {
            selectionService?.addSelections(storageItems)
        } else {
            selectionService?.removeSelections(storageItems)
        }
        isAllItemsSelected = isSelected
        atLeastOneItemsSelected = isSelected
        _directoryState.update {
            it.copy(isAllItemsSelected = isSelected)
        }
    }

    fun changeRoot(root: String) {
        rootPath = root
        directoryPath = root
        openFolder(root)
    }

    fun updateFilter(filterData: FilterData) {
        this.filterData = filterData
        sortData(filterData)
    }

    internal fun updateSelection(): Job {
        return scope.launch(Dispatchers.Main) {
            // For an empty list the range 0..-1 is empty and the loop is skipped.
            for (u in 0..storageItems.size-1) {
                val item = storageItems.get(u)
                // Membership is decided by looking up the item's path in selectionService.items;
                // without a service, every item ends up unselected.
                val s = selectionService?.items?.get(item.path) != null
                // Only items whose flag differs are replaced, so unchanged rows are left alone.
                if(item.isSelected != s) {
                    storageItems.set(u, item.copy(isSelected = s))
                }
            }
            isAllItemsSelected = storageItems.isAllItemsSelected()
            atLeastOneItemsSelected = (storageItems.find { it.isSelected } != null)
            _directoryState.update {
                it.copy(isAllItemsSelected = isAllItemsSelected)
            }
        }
    }

    /**
     * Replaces the whole list in one step through setItems once getFilesByFormat returns.
     */
    fun loadFiles(formats: List<String>, showHidden: Boolean = true): Job {
        return scope.launch(Dispatchers.IO) {
            val data = application?.getFilesByFormat(formats = formats, showHidden = showHidden)
            setItems(data)
        }
    }

    fun loadFilesApacheFilter(formats: List<String>, showHidden: Boolean = true): Job {
        return scope.launch(Dispatchers.IO) {
            try {
                Timber.d("loadFilesApacheFilter start")
                scope.launch(Dispatchers.Main) {
                    storageItems.clear()
                }
                val baseDirectory = application?.baseContext?.internalStoragePath ?: ""
                val baseDirectoryFile = File(baseDirectory)
                val directory = application?.baseContext?.internalStoragePath ?: ""
                val androidDirectory = "$directory/Android"
                val androidDirectoryFile = File(androidDirectory)
                val dataDirectory = "$directory/data"
                val dataDirectoryFile = File(dataDirectory)
                // Walks internal storage top-down. When onEnter returns false, that directory and
                // everything below it are skipped, so hidden folders (unless showHidden is set)
                // and folders holding .nomedia are never scanned. The filter matches
                // File.extension, the text after the last dot, exactly against formats, so with
                // formats [mp3] a file named song.MP3 is left out.
                File(directory).walk()
                    .onEnter { dir ->
                        Timber.d("loadFilesApacheFilter $dir")
                        // Skip directories marked with a .nomedia file
                        val nomediaFile = File(dir, ".nomedia")
                        (showHidden || !dir.isHidden) && !nomediaFile.exists()
                    }
                    .filter {
                        (showHidden || !it.isHidden) && formats.indexOf(it.extension) > -1
                    }
                    .map {
                        Timber.d("loadFilesApacheFilter map $it")
                        StorageItemData.fromFile(it)
                    }
                    .forEach {
                        Timber.d("loadFilesApacheFilter $" + it.name)
                        // Each add is a child launch on Main, so cancelling the returned Job also
                        // drops adds that have not run yet.
                        launch(Dispatchers.Main) {
                            storageItems.add(it)
                        }
                    }
                Timber.d("loadFilesApacheFilter finish")
            } catch (e: Exception) {
                // An error ends the walk; items already added stay in the list.
                Timber.e("loadFilesApacheFilter")
                e.printStackTrace()
            }
        }
    }

    fun loadFilesByFormat(formats: List<String>, showHidden: Boolean = true): Job {
        return loadFilesByFormatOneByOne(formats, showHidden)
    }

    fun loadFilesByFormatOneByOne(formats: List<String>, showHidden: Boolean = true): Job {
        return scope.launch(Dispatchers.IO) {
            Timber.d("loadFilesRecursive sortBy:${filterData?.sortBy}")
            launch(Dispatchers.Main) {
                storageItems.clear()
            }
            // The Main adds are launched on this outer coroutine, so they belong to the returned
            // Job, and cancelling it drops any still queued.
            val loadScope = this
            application?.let { app ->
                launch {
                    app.getFilesByFormat(formats = formats, showHidden = showHidden).forEach { item ->
                        loadScope.launch(Dispatchers.Main) {
                            storageItems.add(item)
                        }
                    }
                }.join()
            }
            // Runs after join, so every found item has been posted to Main before the selection is
            // synced.
            launch(Dispatchers.Main) {
                updateSelection()
            }
        }
    }

    fun searchFiles(
        formats: List<String>,
        query: String,
        showHidden: Boolean = true,
        sort: Boolean = false,
    ): Job {
        return scope.launch(Dispatchers.IO) {
            val data = application?.searchFilesQueryArray(formats, query, showHidden, sort)
            // A search cancelled by a newer one while it ran leaves the list to the newer one.
            if (isActive) setItems(data)
        }
    }

    /**
     * A null list just clears the items; selection flags are reapplied once the new items are in.
     */
    fun setItems(data: List<StorageItemData>?) {
        scope.launch(Dispatchers.Main) {
            storageItems.clear()
            data?.let {
                storageItems.addAll(it)
            }
            updateSelection()
        }
    }

    fun loadRecentFiles(
        formats: List<String> = recentFilesFormats,
        timeFrom: Long? = null,
        limit: Int = 3,
        minFileSize: Long? = null,
        showHidden: Boolean = true,
        delay: Long = 50L,
    ) : Job {
        // Without an application nothing is collected and the list keeps its current items.
        return scope.launch(Dispatchers.IO) {
            Timber.d("loadRecentFiles")
            application?.let { application ->
                val files = mutableListOf<StorageItemData>()
                application.getRecentFilesFlow(
                    formats,
                    timeFrom,
                    limit,
                    minFileSize,
                    showHidden,
                    delay,
                ).collect {
                    // The whole flow is collected before the list is touched, and then replaces
                    // it with at most limit items.
                    files.add(it)
                }
                withContext(Dispatchers.Main) {
                    replaceStorageItems(this@DirectoryService, files, limit)
                }
            }
        }
    }
}
