/*
 * Receives each search hit and, while launchScope is active, adds it to the service through
 * addSearchResult in a new main-thread coroutine, so emit does not wait for the add.
 */
package app.file

import app.ui.screens.home.StorageItemData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class SearchFilesCollector(
    private val launchScope: CoroutineScope,
    private val scope: CoroutineScope,
    private val query: String,
    private val service: DirectoryService
) : FlowCollector<StorageItemData> {

    override suspend fun emit(value: StorageItemData) {
        Timber.d("loadFilesRecursive collect item:$value")
        if (!launchScope.isActive) {
            return
        }
        // Logs the other scope's state; only launchScope gates adding.
        Timber.d("searchFiles isActive:${scope.isActive} query:$query")
        launchScope.launch(Dispatchers.Main) {
            addSearchResult(service, value)
        }
    }
}
