/*
 * Holds one composable lambda, created once, that draws the debug widget full width and 400 dp
 * tall.
 */
package shared.debugWidget

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object DebugWidgetInAppOverlaySingletons {

  val lambda: @Composable () -> Unit = @Composable {
    DebugWidgetView(Modifier.fillMaxWidth().height(400.dp))
  }
}
