package app.ui.screens.home

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import timber.log.Timber

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FullHeightBottomSheet(
    modifier: Modifier = Modifier,
    header: @Composable () -> Unit,
    body: @Composable () -> Unit,
    swipeableState: SwipeableState<States> = rememberSwipeableState(States.COLLAPSED),
    scrollState: ScrollState = rememberScrollState(),
) {
    // Starts at 1 rather than 0 so the two swipe anchors stay distinct keys until the header is
    // measured.
    val headerHeight = remember { mutableStateOf(1f) }
    // Need this hack 'cause BoxWithConstraints does not immediately arrange it's children
    val boxWithConstraintsPositioned = remember { mutableStateOf(false) }
    val nestedScrollConnection = remember(swipeableState, scrollState) {
        object : NestedScrollConnection {
            // Keeps only the vertical part of a scroll of at least half a pixel
            private fun Offset.onScroll(): Offset =
                if (abs(y) >= 0.5f) Offset(0f, y) else Offset.Zero

            private fun Float.toOffset() = Offset(0f, this).also {
                Timber.d("NestedScroll toOffset ${it}")
            }

            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                Timber.d("NestedScroll onPreScroll $available $source")
                return when (source) {
                    NestedScrollSource.Drag -> {
                        // Upward drags move the sheet before the body scrolls. Downward drags
                        // reach the body first, and whatever it leaves over comes back through
                        // onPostScroll.
                        if (available.y < 0f) swipeableState.performDrag(available.y)
                            .toOffset() else Offset.Zero
                    }
                    else -> Offset.Zero
                }
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                Timber.d("NestedScroll onPostScroll $consumed $source")
                // Any scroll the body could not use, from any source, drags the sheet.
                return swipeableState.performDrag(available.y).toOffset()
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                val currentValue = swipeableState.currentValue
                Timber.d("NestedScroll onPreFling $available $currentValue")
                // An upward fling with the body already at its top goes to the sheet. If the sheet
                // was collapsed, all the velocity is consumed so the body does not also scroll;
                // otherwise the body still gets it.
                return if (available.y < 0 && scrollState.value == 0) {
                    swipeableState.performFling(available.y)
                    if (currentValue == States.COLLAPSED) available else Velocity.Zero
                } else Velocity.Zero
            }

            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                Timber.d("NestedScroll onPostFling $consumed $available")
                // Leftover fling velocity settles the sheet onto an anchor.
                swipeableState.performFling(velocity = available.y)
                return super.onPostFling(consumed, available)
            }
        }
    }

    Box(modifier) {
        val minBound = 0f
        // The collapsed anchor equals the header height, so a collapsed body sits just below the
        // header and an expanded one covers it.
        val maxBound = headerHeight.value
        Box(
            Modifier
                .nestedScroll(nestedScrollConnection)
                .swipeable(
                    state = swipeableState,
                    anchors = mapOf(
                        minBound to States.EXPANDED,
                        maxBound to States.COLLAPSED,
                    ),
                    orientation = Orientation.Vertical,
                )
                .fillMaxWidth()
                .onGloballyPositioned { boxWithConstraintsPositioned.value = true }
                .drawWithContent { // Probably we want to do the same for no visible content to consume touch events?
                    // Nothing is drawn before the first positioning, which hides the frame laid
                    // out with the placeholder header height.
                    if (boxWithConstraintsPositioned.value) {
                        drawContent()
                    }
                }
        ) {
            BoxWithConstraints(
                Modifier
                    .onSizeChanged { headerHeight.value = it.height.toFloat() }
            ) {
                header()
            }
            Box(
                Modifier
                    .padding(
                        top =
                        with(LocalDensity.current) {
                            // The swipe offset is in pixels. Padding rejects negative values, so
                            // an offset dragged past the expanded anchor is clamped to zero.
                            swipeableState.offset.value.toDp()
                        }
                            .coerceAtLeast(0.dp)
                    )
            ) {
                body()
            }
        }
    }
}
