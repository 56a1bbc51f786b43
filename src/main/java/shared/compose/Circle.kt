/*
 * Composables that draw a square box with a circular background, in plain, content-holding and
 * clickable variants. All of them append their styling after the caller's modifier, so the
 * caller's size constraints apply first and aspectRatio(1f) then keeps width equal to height.
 */
package shared.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color

@Composable
inline fun Circle(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.Center,
    bg: Color = Color.Transparent,
    content: @Composable BoxScope.() -> Unit = {}
) {
    // The background is drawn with CircleShape rather than clipped, so children placed in the box
    // can extend past the circle's edge.
    Box(
        modifier = modifier
            .background(bg, CircleShape)
            .aspectRatio(1f),
        contentAlignment = contentAlignment
    ) { content() }
}

@Composable
fun Circle(
    modifier: Modifier = Modifier,
    bg: Color = Color.Transparent
) {
    Box(
        modifier = modifier
            .background(bg, CircleShape)
            .aspectRatio(1f)
    ) {}
}

@Composable
fun ClickableCircle(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.Center,
    bg: Color = Color.Transparent,
    onClick: (() -> Unit)? = null,
    ripple: Boolean = true,
    content: @Composable BoxScope.() -> Unit = {}
) {
    // Clipping comes before background, so both the background and the content are confined to the
    // circle.
    val draw = modifier
        .clip(CircleShape)
        .background(bg)
        .aspectRatio(1f)
    val pressed = if (ripple) {
        // A null onClick still makes the circle clickable; the click simply does nothing.
        draw.clickableRipple { onClick?.invoke() }
    } else {
        // The interaction source is remembered so the same instance survives recomposition instead
        // of being recreated on each pass.
        val interactionSource = remember { MutableInteractionSource() }
        // No indication: clicks without a ripple
        draw.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = { onClick?.invoke() }
        )
    }
    Box(modifier = pressed, contentAlignment = contentAlignment) { content() }
}
