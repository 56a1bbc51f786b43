package app.file

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.ui.screens.home.StorageItemData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * This class represents a service for managing item selections.
 *
 * @param externalScope The scope to launch the coroutines in.
 * @see StorageItemData
 */
class SelectionService(externalScope: CoroutineScope? = null) {
    /**
     * Keyed by path, so adding an item whose path is already selected replaces the stored item
     * instead of duplicating it.
     */
    val items: SnapshotStateMap<String, StorageItemData> = mutableStateMapOf()
    val itemsFlow = MutableStateFlow<Set<String>>(items.keys)
    /**
     * SupervisorJob keeps one failed launch from cancelling the other selection jobs in the
     * default scope.
     */
    private val scope = externalScope ?: CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Adds an item to the selection.
     *
     * @param item The item to add.
     * @return The job.
     */
    fun addSelection(item: StorageItemData) = scope.launch {
        items[item.path] = item
        // A fresh copy is published because StateFlow skips values equal to the current one, which
        // would hide changes made to a shared set.
        itemsFlow.update { items.keys.toHashSet() }
    }

    /**
     * Adds multiple items to the selection.
     *
     * @param list The list of items to add.
     * @return The job.
     */
    fun addSelections(list: List<StorageItemData>) = scope.launch {
        list.forEach { items[it.path] = it }
        itemsFlow.update { items.keys.toHashSet() }
    }

    /**
     * Removes an item from the selection.
     *
     * @param path The path of the item to remove.
     * @return The job.
     */
    fun removeSelection(path: String) = scope.launch {
        items.remove(path)
        itemsFlow.update { items.keys.toHashSet() }
    }

    /**
     * Updates an item in the selection.
     *
     * @param item The item to update.
     * @return The job.
     */
    fun updateItem(item: StorageItemData) = scope.launch {
        // This starts a separate job, so the map change and its own flow update can land after the
        // update below.
        if (item.isSelected) addSelection(item)
        else removeSelection(item.path)
        itemsFlow.update { items.keys.toHashSet() }
    }

    /**
     * Removes multiple items from the selection.
     *
     * @param storageItems The list of storage items to remove.
     * @return The job.
     */
    fun removeSelections(storageItems: List<StorageItemData>): Job = scope.launch {
        storageItems.forEach { item -> removeSelection(item.path) }
        itemsFlow.update { items.keys.toHashSet() }
    }

    /**
     * Clears the selection.
     *
     * @return The job.
     */
    fun clearSelections() = scope.launch {
        items.clear()
        itemsFlow.update { items.keys.toHashSet() }
    }
}
