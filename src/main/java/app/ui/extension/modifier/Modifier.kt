/*
 * Draws a vertical line along the left edge of a composable, behind its content.
 */
package app.ui.extension.modifier

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

fun Modifier.leftBorder(strokeWidth: Dp, color: Color) = composed {
    val density = LocalDensity.current
    val strokeWidthPx = density.run { strokeWidth.toPx() }

    // Keyed on colour and pixel width, so the draw lambda is rebuilt only when one of them
    // changes.
    val modifier = remember<DrawScope.() -> Unit>(color, strokeWidthPx) {
        {
            drawLine(
                color = color,
                strokeWidth = strokeWidthPx,
                start = Offset(0f, 0f),
                end = Offset(0f, size.height)
            )
        }
    }
    drawBehind(onDraw = modifier)
}
