/*
 * Streams files of the given formats that match query into SearchFilesCollector, without passing
 * sort settings.
 */
package app.file

import android.app.Application
import app.ui.extension.context.getFilesFlow
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.collectSearchResults(
    application: Application,
    formats: List<String>,
    query: String,
    showHidden: Boolean,
    scope: CoroutineScope,
    service: DirectoryService
) {
    // The receiver scope becomes the collector's launch scope, whose cancellation drops later
    // hits.
    application
        .getFilesFlow(
            formats,
            query = query,
            showHidden = showHidden,
            channelCapacity = 25
        )
        .collect(
            SearchFilesCollector(this, scope, query, service)
        )
}
