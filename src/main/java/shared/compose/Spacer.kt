/*
 * Supplies composables that emit an empty Spacer sized by a fixed Dp, by a weight share of the
 * parent Row or Column, or by the system-bar inset on one side. Inside a ColumnScope the size
 * overload sets height, and inside a RowScope it sets width, so the same call always spaces along
 * the parent's main axis.
 */
package shared.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsEndWidth
import androidx.compose.foundation.layout.windowInsetsStartWidth
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
fun ColumnScope.Spacer(size: Dp): Unit = Spacer(modifier = Modifier.height(size))

@Composable
fun RowScope.Spacer(size: Dp): Unit = Spacer(modifier = Modifier.width(size))

@Composable
fun SpacerWidth(width: Dp): Unit = Spacer(modifier = Modifier.width(width))

@Composable
fun SpacerHeight(height: Dp): Unit = Spacer(modifier = Modifier.height(height))

/**
 * The weight takes a share of the space left after unweighted siblings are measured, split in
 * proportion to the sibling weights.
 */
@Composable
fun ColumnScope.Spacer(weight: Float): Unit = Spacer(modifier = Modifier.weight(weight))

@Composable
fun RowScope.Spacer(weight: Float): Unit = Spacer(modifier = Modifier.weight(weight))

@Composable
fun InsetSpacer(direction: InsetDirection) {
    val systemBars = WindowInsets.systemBars
    // Keyed on direction only, so the modifier is rebuilt just when the side changes; start and
    // end follow the current layout direction.
    val modifier = remember(direction) {
        when (direction) {
            InsetDirection.start -> Modifier.windowInsetsStartWidth(systemBars)
            InsetDirection.top -> Modifier.windowInsetsTopHeight(systemBars)
            InsetDirection.end -> Modifier.windowInsetsEndWidth(systemBars)
            InsetDirection.bottom -> Modifier.windowInsetsBottomHeight(systemBars)
        }
    }
    Spacer(modifier)
}
