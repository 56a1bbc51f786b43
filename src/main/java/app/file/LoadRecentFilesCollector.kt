/*
 * Gathers recent files into a caller-owned list, each copied with its selection flag restored,
 * instead of adding them to the service directly.
 */
package app.file

import app.ui.screens.home.StorageItemData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.FlowCollector

internal class LoadRecentFilesCollector(
    private val launchScope: CoroutineScope,
    private val service: DirectoryService,
    private val tempList: MutableList<StorageItemData>
) : FlowCollector<StorageItemData> {

    override suspend fun emit(value: StorageItemData) {
        // Items arriving after launchScope is cancelled are not added.
        if (!launchScope.isActive) {
            return
        }
        val isSelected = service.selectionService?.items?.get(value.path) != null
        tempList.add(
            value.copy(
                isSelected = isSelected
            )
        )
    }
}
