/*
 * Publishes navigation requests as a hot SharedFlow that a collector acts on.
 */
package app.ui.navigation

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class NavigationManager {

    private val _route: MutableSharedFlow<NavigationEvent> =
        MutableSharedFlow(replay = 0, extraBufferCapacity = 1)

    val route: SharedFlow<NavigationEvent> = _route.asSharedFlow()

    fun navigateTo(route: String, clearBackStack: Boolean = false) {
        // tryEmit never suspends: with no collector the event is dropped, and it fails while the
        // one-slot buffer is full.
        _route.tryEmit(NavigationEvent(route, clearBackStack))
    }
}
