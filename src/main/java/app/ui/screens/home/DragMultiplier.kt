package app.ui.screens.home

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll

/**
 * Drag multiplier to apply to the indicator offset.
 */
private const val DragMultiplier = 0.5f

@Composable
fun rememberSwipeRefreshState(
    isRefreshing: Boolean,
): SwipeRefreshState {
    // remember has no keys, so the state object is created once and reused for the life of this
    // composition.
    return remember {
        SwipeRefreshState(
            isRefreshing = isRefreshing,
        )
    }.apply {
        // Runs on every recomposition, copying the latest argument into the remembered state.
        this.isRefreshing = isRefreshing
    }
}

/**
 * A layout which attaches a [SwipeRefreshNestedScrollConnection] to its content, so that nested
 * scroll events of the child scroll container pass through it.
 *
 * @param modifier the modifier to be applied to this layout node
 * @param content The content containing a child lazy column container.
 */
@Composable
fun SwipeRefresh2(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Remembered so the same connection stays attached across recompositions.
    val nestedScrollConnection = remember {
        SwipeRefreshNestedScrollConnection()
    }

    Box(
        modifier = modifier.nestedScroll(nestedScrollConnection),
        contentAlignment = Alignment.TopStart,
    ) {
        content()
    }
}
