/*
 * Sorts storageItems by filterData, then derives both selection flags from the sorted list; only
 * isAllItemsSelected is pushed into _directoryState.
 */
package app.file

import kotlinx.coroutines.flow.update

internal suspend fun refreshSelectionState(service: DirectoryService) {
    service.sortData(service.filterData)
    service.isAllItemsSelected = service.storageItems.isAllItemsSelected()
    service.atLeastOneItemsSelected = service.storageItems.firstOrNull { it.isSelected } != null
    service._directoryState.update {
        it.copy(
            isAllItemsSelected = service.isAllItemsSelected
        )
    }
}
