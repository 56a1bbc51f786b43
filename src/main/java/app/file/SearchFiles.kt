/*
 * Runs a search into a DirectoryService's list: it clears the list on Main, then waits for
 * collectSearchResults to finish, and finally, if sort is set, schedules
 * refreshSearchSelectionState on Main.
 */
package app.file

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

suspend fun CoroutineScope.searchFiles(
    service: DirectoryService,
    query: String,
    formats: List<String>,
    sort: Boolean,
    showHidden: Boolean,
) {
    Timber.d("loadFilesRecursive")

    // Reset the shown items before a new search starts
    launch(Dispatchers.Main) {
        service.storageItems.clear()
    }

    // When both the query and formats are empty, no search runs and the list stays cleared.
    if (query.isNotEmpty() || formats.isNotEmpty()) {
        service.application?.let {
            launch {
                collectSearchResults(
                    it,
                    formats,
                    query,
                    showHidden,
                    this@searchFiles,
                    service
                )
            }.join()
        }
    }

    if (sort) {
        launch(Dispatchers.Main) {
            refreshSearchSelectionState(service)
        }
    }
}
