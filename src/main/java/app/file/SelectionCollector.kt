/*
 * Flow collector that logs each emitted selection set and then calls updateSelection on the
 * directory service.
 */
package app.file

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

private class SelectionCollector(
    private val directoryService: DirectoryService
) :
    FlowCollector<Set<String>> {
    /**
     * The emitted set is only logged; it is not passed to updateSelection.
     */
    override suspend fun emit(value: Set<String>) {
        Timber.d("collect $value")
        directoryService.updateSelection()
    }
}
