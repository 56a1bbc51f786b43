/*
 * Recomputes the all-selected and any-selected flags from storageItems and publishes the first to
 * the directory state.
 */
package app.file

import kotlinx.coroutines.flow.update

private fun DirectoryService.updateSelectionState(finish: (() -> Unit)?) {
    isAllItemsSelected = storageItems.isAllItemsSelected()
    atLeastOneItemsSelected = storageItems.any { it.isSelected }
    _directoryState.update { it.copy(isAllItemsSelected = isAllItemsSelected) }
    // finish runs after the state update, so it sees the new flags.
    finish?.invoke()
}
