/*
 * Sorts a copy of the items on the caller's dispatcher, then swaps the list's contents on Main in
 * one block.
 */
package app.file

import app.ui.screens.home.FilterData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DirectoryService.sortData(filter: FilterData?) {
    if (filter == null) return

    val storageList = storageItems.toList().sortedWith(buildComparator(filter))
    withContext(Dispatchers.Main) {
        storageItems.clear()
        storageItems.addAll(storageList)
    }
}
