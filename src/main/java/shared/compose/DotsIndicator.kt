/*
 * Draws a page indicator as a vertically centered row of equal dots.
 */
package shared.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A row of totalDots dots; the one at selectedIndex takes selectedDotColor. */
@Composable
fun DotsIndicator(
    modifier: Modifier = Modifier,
    totalDots: Int,
    selectedIndex: Int,
    dotColor: Color,
    selectedDotColor: Color,
    dotSize: Dp = 6.dp,
) {
    // The gap between dots equals dotSize, so 6.dp dots sit 6.dp apart.
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(dotSize), verticalAlignment = Alignment.CenterVertically) {
        // A totalDots of zero or less draws no dots; a selectedIndex outside 0 until totalDots
        // leaves every dot in dotColor.
        repeat(totalDots) {
            Circle(Modifier.size(dotSize), if (it == selectedIndex) selectedDotColor else dotColor)
        }
    }
}
