/*
 * Wraps Compose click handling in Modifier extensions: two draw a ripple with a settable radius
 * and color, and one gives no visual feedback. Each remembers its own MutableInteractionSource and
 * passes it, with its indication, to clickable or combinedClickable. The element is always
 * enabled, with no role or accessibility labels.
 */
package shared.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Composable
public fun Modifier.clickableRipple(
    radius: Dp = Dp.Unspecified,
    color: Color = Color.Unspecified,
    onClick: () -> Unit
): Modifier {
    // Remembered so press state survives recomposition; a new source each time would lose an
    // ongoing press before the ripple finishes.
    val interactionSource = remember { MutableInteractionSource() }

    return clickable(
        interactionSource = interactionSource,
        indication = ripple(radius = radius, color = color),
        enabled = true,
        onClick = onClick,
        role = null,
        onClickLabel = null
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
public fun Modifier.combinedClickableRipple(
    radius: Dp = Dp.Unspecified,
    color: Color = Color.Unspecified,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    onDoubleClick: () -> Unit = {}
): Modifier {
    val interactionSource = remember { MutableInteractionSource() }

    // onDoubleClick defaults to a non-null empty lambda, so combinedClickable always waits out the
    // double-tap timeout before calling onClick.
    return combinedClickable(
        interactionSource = interactionSource,
        indication = ripple(radius = radius, color = color),
        enabled = true,
        onClick = onClick,
        role = null,
        onClickLabel = null,
        onLongClickLabel = null,
        onLongClick = onLongClick,
        onDoubleClick = onDoubleClick,
    )
}

@Composable
public fun Modifier.clickableNoEffect(onClick: () -> Unit): Modifier {
    val interactionSource = remember { MutableInteractionSource() }

    return clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = true,
        onClick = onClick,
        role = null,
        onClickLabel = null
    )
}
