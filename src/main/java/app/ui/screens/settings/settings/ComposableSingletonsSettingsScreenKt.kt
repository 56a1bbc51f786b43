/*
 * Holds one reusable composable lambda that draws the vertical "more options" icon.
 */
package app.ui.screens.settings.settings

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable

object ComposableSingletonsSettingsScreenKt {
  /**
   * The content description is null, so accessibility services treat the icon as decorative and do
   * not announce it.
   */
  internal val lambda1193042623: @Composable () -> Unit = {
    Icon(imageVector =
    Icons.Default.MoreVert, contentDescription = null)
  }
}
