/*
 * Claims leftover downward drag distance in a nested scroll chain: after the child has scrolled,
 * any positive vertical remainder from a drag of at least half a pixel is reported as consumed.
 * Flings and non-drag sources pass through unconsumed. Every scroll callback is logged with its
 * offsets and source.
 */
package app.ui.screens.home

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlin.math.abs
import kotlin.ranges.coerceAtLeast
import timber.log.Timber

class SwipeRefreshNestedScrollConnection : NestedScrollConnection {
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        return super.onPostFling(consumed, available)
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val result =
            if (source == NestedScrollSource.Drag && available.y < 0f) {
                onScroll(available)
            } else {
                Offset.Zero
            }

        Timber.d("SwipeRefresh onPreScroll $available $source")

        return result
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        val result =
            if (source == NestedScrollSource.Drag && available.y > 0f) {
                // Example: the child is already at its top and leaves available.y = 12, so this
                // returns Offset(0, 12) and the whole remainder counts as used here.
                onScroll(available)
            } else {
                Offset.Zero
            }

        Timber.d("SwipeRefresh onPostScroll $consumed $available $source")

        return result
    }

    // Consumes only the downward vertical part of the scroll.
    private fun onScroll(available: Offset): Offset {
        val y = available.y.coerceAtLeast(0f)

        // Remainders below half a pixel, such as 0.3, are not consumed and yield Offset.Zero.
        return if (abs(y) >= 0.5f) {
            Offset(0f, y)
        } else {
            Offset.Zero
        }
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        // No fling velocity is taken before the child flings.
        return Velocity.Zero
    }
}
