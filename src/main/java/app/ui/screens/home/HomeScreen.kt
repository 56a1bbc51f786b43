package app.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private const val APP_RATE_DELAY = 4_500L
private const val APP_RATE_ITEMS_SELECTED = 3

@Composable
fun OnLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
    // Reading the latest onEvent at event time means a new lambda on recomposition does not
    // re-register the observer.
    val currentOnEvent by rememberUpdatedState(onEvent)
    val lifecycleOwner = LocalLifecycleOwner.current
    val currentLifecycleOwner by rememberUpdatedState(lifecycleOwner)

    // A new owner disposes the old observer and registers one on its lifecycle.
    DisposableEffect(currentLifecycleOwner) {
        val lifecycle = currentLifecycleOwner.lifecycle
        val observer = LifecycleEventObserver { owner, event ->
            currentOnEvent(owner, event)
        }
        lifecycle.addObserver(observer)
        // Removing on dispose stops events reaching a composable that has left composition.
        onDispose { lifecycle.removeObserver(observer) }
    }
}

@Composable
private fun Preview() {
    val state = HomeUIState()
    HomeScreen(
        state,
        {}
    )
}
