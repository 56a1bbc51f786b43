/*
 * Streams stored files of the given formats into LoadFilesCollector, passing the current filter's
 * sort settings, and suspends until the flow ends.
 */
package app.file

import android.app.Application
import app.ui.extension.context.getFilesFlow
import app.utils.FilterOrder
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.collectFiles(
    application: Application,
    formats: List<String>,
    service: DirectoryService,
    showHidden: Boolean,
    scope: CoroutineScope
) {
    // With no filter data, sortBy is passed as null and order falls back to Ascending.
    application
        .getFilesFlow(
            formats,
            service.filterData?.sortBy,
            service.filterData?.order ?: FilterOrder.Ascending,
            showHidden = showHidden,
            channelCapacity = 20
        )
        .collect(
            LoadFilesCollector(scope, this, service)
        )
}
