/*
 * Debug widget state: selected tab, starting at 0, and remote values, empty by default.
 */
package shared.debugWidget

data class DebugWidgetState(
    val tab: Int = 0,
    val values: List<RemoteValueData> = emptyList(),
)
