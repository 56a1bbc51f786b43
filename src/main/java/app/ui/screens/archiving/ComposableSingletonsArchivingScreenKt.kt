/*
 * Holds two composable lambdas as fixed singletons, so the same instances can be reused instead of
 * being created again on each recomposition.
 */
package app.ui.screens.archiving

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import app.R
import app.ui.components.ImageVector

internal object ComposableSingletonsArchivingScreenKt {
  @JvmField
  val lambda1: @Composable () -> Unit = {
      ImageVector(id = R.drawable.ic_password_eye, size = 24.dp)
  }

  /**
   * The icon has no content description, so accessibility services announce nothing for it.
   */
  @JvmField
  val lambda2: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.Default.MoreVert,
          contentDescription = null
      )
  }
}
