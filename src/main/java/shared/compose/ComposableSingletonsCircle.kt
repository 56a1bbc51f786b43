/*
 * Holds one empty composable lambda with a BoxScope receiver that draws nothing.
 */
package shared.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsCircle {
  val `lambda-1023988652`: @Composable BoxScope.() -> Unit = {
  }
}
