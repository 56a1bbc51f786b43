/*
 * A Box painted with bg in a rounded shape of the given radius, holding content placed by
 * contentAlignment.
 */
package shared.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun Rect(
    modifier: Modifier = Modifier,
    bg: Color = Color.Transparent,
    radius: Dp = 0.dp,
    contentAlignment: Alignment = Alignment.Center,
    content: @Composable BoxScope.() -> Unit = {}
) {
    // The background follows the caller's modifier, so padding passed in shrinks the painted area.
    Box(modifier.background(bg, RoundedCornerShape(radius)), contentAlignment = contentAlignment) { content() }
}
