/*
 * Holds one reusable composable that shows DebugWidgetView with a fresh DebugWidgetState and
 * ignores every event.
 */
package shared.compose

import androidx.compose.runtime.Composable
import shared.debugWidget.DebugWidgetState
import shared.debugWidget.DebugWidgetView

internal object ComposableSingletonsFloatingExpandable {
  val `lambda-1332052138`: @Composable () -> Unit = { DebugWidgetView(state = DebugWidgetState(), onEvent = {}) }
}
