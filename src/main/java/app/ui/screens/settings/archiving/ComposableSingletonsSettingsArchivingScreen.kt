/*
 * Holds one shared composable lambda that draws the filled Material vertical three-dots icon, with
 * no accessibility description.
 */
package app.ui.screens.settings.archiving

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable

val moreVertIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.MoreVert,
        contentDescription = null
    )
}
