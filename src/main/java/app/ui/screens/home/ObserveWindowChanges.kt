/*
 * Sends WindowChanged for the pager's current page, then for each change, and suspends until
 * cancelled.
 */
package app.ui.screens.home

import androidx.compose.runtime.snapshotFlow
import com.google.accompanist.pager.PagerState

suspend fun PagerState.observeWindowChanges(
    events: (HomeUIEvent) -> Unit,
) = snapshotFlow { currentPage }
    .collect { currentPage -> events(HomeUIEvent.WindowChanged(currentPage)) }
