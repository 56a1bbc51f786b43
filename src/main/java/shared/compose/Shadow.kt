package shared.compose

import android.graphics.BlurMaskFilter
import android.os.Build
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.inspectable
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Apply an ambient shadow to the given shape.
 *
 * If the shadow is invisible (size <= 0.dp and clip = false), this doesn't create an effect
 *
 * @param size The size of the shadow
 * @param shape Defines a shadow shape
 * @param clip When true, the content will be clipped to the shape
 * @param color Color of the ambient shadow
 */
fun Modifier.shadowAmbient(size: Dp, shape: Shape = RectangleShape, clip: Boolean = size > 0.dp, color: Color = DefaultShadowColor): Modifier {
    // With no elevation and no clipping the modifier is returned unchanged, so no graphics layer
    // is added.
    return if (size > 0.dp || clip) {
        // Inspector properties are only built when debug inspector info is enabled.
        inspectable(
            if (isDebugInspectorInfoEnabled) {
                {
                    this.name = "shadow"
                    this.properties["size"] = size
                    this.properties["shape"] = shape
                    this.properties["clip"] = clip
                    this.properties["color"] = color
                }
            } else {
                NoInspectorInfo
            }) {
            graphicsLayer {
                // Elevation is given in pixels, so the dp size is converted with the layer's
                // density.
                this.shadowElevation = size.toPx()
                this.shape = shape
                this.clip = clip
                this.ambientShadowColor = color
            }
        }
    } else this
}

/**
 * Draw a rounded rectangle shadow behind the content.
 *
 * @param blur The size of the glow effect
 * @param cornersRadius background corner radius
 * @param spread How far the rectangle extends past the content bounds on every side
 * @param color Color of the shadow
 * @param alpha Alpha of the shadow
 * @param offsetX The horizontal offset of the shadow
 * @param offsetY The vertical offset of the shadow
 * @param marginStart The margin of the rectangle from the start side
 * @param marginEnd The margin of the rectangle from the end side
 * @param marginTop The margin of the rectangle from the top side
 * @param marginBottom The margin of the rectangle from the bottom side
 *
 * @return Modified Modifier
 */
fun Modifier.advancedShadow(blur: Dp = 0.dp,
                            cornersRadius: Dp = 0.dp,
                            spread: Dp = 0.dp,
                            color: Color = Color.Black,
                            alpha: Float = 1f,
                            offsetY: Dp = 0.dp,
                            offsetX: Dp = 0.dp,
                            marginTop: Dp = 0.dp,
                            marginBottom: Dp = 0.dp,
                            marginStart: Dp = 0.dp,
                            marginEnd: Dp = 0.dp): Modifier {
    return drawBehind {
        val shadowColor = color.copy(alpha = alpha).toArgb()
        // On API 29 and above the rectangle itself is painted fully transparent, so only its
        // shadow layer is visible.
        val transparentColor = color.copy(alpha = 0.0f).toArgb()

        drawIntoCanvas { canvas ->
            val paint = Paint()
            // Settings on the framework paint apply to paint, which is what drawRoundRect
            // receives.
            val frameworkPaint = paint.asFrameworkPaint()
            frameworkPaint.color = shadowColor
            if (blur > 0.dp) {
                frameworkPaint.apply {
                    // Below API 29 the rectangle is painted in the shadow color and blurred with a
                    // mask filter instead.
                    if(Build.VERSION.SDK_INT >= 29) {
                        this.color = transparentColor
                        setShadowLayer(
                            blur.toPx(),
                            offsetX.toPx(),
                            offsetY.toPx(),
                            shadowColor
                        )
                    }
                    else {
                        this.color = shadowColor
                        maskFilter = (BlurMaskFilter(blur.toPx(), BlurMaskFilter.Blur.NORMAL))
                    }
                }
            }

            // Each side moves outward by spread and inward by its margin; with spread 8px and
            // marginStart 2px, left is -6px, so the shadow reaches past the content bounds.
            val shiftRect = blur > 0.dp && Build.VERSION.SDK_INT < 29
            val dx = if (shiftRect) offsetX.toPx() else 0f
            val dy = if (shiftRect) offsetY.toPx() else 0f
            canvas.drawRoundRect(
                left = -spread.toPx() + marginStart.toPx() + dx,
                top = -spread.toPx() + marginTop.toPx() + dy,
                right = size.width + spread.toPx() - marginEnd.toPx() + dx,
                bottom = size.height + spread.toPx() - marginBottom.toPx() + dy,
                radiusX = cornersRadius.toPx(),
                radiusY = cornersRadius.toPx(),
                paint = paint
            )
        }
    }
}
