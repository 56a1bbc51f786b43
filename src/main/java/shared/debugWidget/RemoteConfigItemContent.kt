/*
 * Renders one remote config row inside a lazy list by position and turns the row's edits and
 * resets into debug widget events carrying that position.
 */
package shared.debugWidget

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class RemoteConfigItemContent(
    private val items: List<RemoteValueData>,
    private val eventHandler: (DebugWidgetEvent) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Indexes directly, so an index outside items throws.
        val item = items[index]
        RemoteValueItem(
            remoteValueItem = item,
            onValueChanged = {
                eventHandler.invoke(DebugWidgetEvent.RemoteValueChanged(index, it))
            },
            onValueReset = {
                eventHandler.invoke(DebugWidgetEvent.RemoteValueReset(index))
            }
        )
    }
}
