/*
 * Receives each loaded file and, while the given scope is active, hands it to the service from a
 * new main-thread coroutine, so emit returns without waiting for the add.
 */
package app.file

import app.ui.screens.home.StorageItemData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class LoadFilesCollector(
    private val scope: CoroutineScope,
    private val launchScope: CoroutineScope,
    private val service: DirectoryService
) : FlowCollector<StorageItemData> {

    override suspend fun emit(value: StorageItemData) {
        Timber.d("loadFilesRecursive collect item:$value")
        // After scope is cancelled each item is dropped; returning here does not itself end
        // collection.
        if (!scope.isActive) {
            return
        }
        launchScope.launch(Dispatchers.Main, block = updateItemBlock(service, value))
    }
}

private fun updateItemBlock(service: DirectoryService, value: StorageItemData): suspend CoroutineScope.() -> Unit =
    { service.addItemWithSelectionState(value) }
