/*
 * Re-sorts storageItems by the current filter, recomputes the all-selected and any-selected flags,
 * then publishes only the all-selected flag to the directory state.
 */
package app.file

import kotlinx.coroutines.flow.update

internal suspend fun refreshSearchSelectionState(service: DirectoryService) {
    service.sortData(service.filterData)
    service.isAllItemsSelected = service.storageItems.isAllItemsSelected()
    service.atLeastOneItemsSelected = service.storageItems.firstOrNull { it.isSelected } != null
    service._directoryState.update {
        it.copy(
            isAllItemsSelected = service.isAllItemsSelected
        )
    }
}
