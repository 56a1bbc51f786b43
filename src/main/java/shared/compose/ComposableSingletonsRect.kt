/*
 * Holds one empty BoxScope composable lambda that renders no content.
 */
package shared.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsRect {
  val `lambda-1269807894`: @Composable BoxScope.() -> Unit = {
  }
}
