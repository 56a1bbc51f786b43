/*
 * Draws a horizontal progress bar: a background box with rounded corners whose start-aligned child
 * is widened to an animated fraction of the box width. A new progress value eases toward its
 * target rather than jumping.
 */
package shared.compose

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun RectProgressBar(
    modifier: Modifier = Modifier,
    progress: Float = 1f,
    bg: Color = Color.White,
    fg: Color = Color.White,
    radius: Dp = 0.dp,
    animationSpec: AnimationSpec<Float> = tween(300, 0, LinearOutSlowInEasing)
) {
    // Each new progress value retargets this animation, which by default runs for 300 ms with no
    // delay.
    val state = animateFloatAsState(progress, animationSpec)
    // CenterStart keeps the filled part anchored at the start edge as its width changes.
    Box(modifier.background(bg, RoundedCornerShape(radius)), contentAlignment = Alignment.CenterStart) {
        // The animated fraction sets the fill width, so a value of 0.25 fills a quarter of the
        // bar.
        Rect(Modifier.fillMaxWidth(state.value).fillMaxHeight(), fg, radius)
    }
}
