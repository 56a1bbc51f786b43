package app.ui.screens.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.AppRate
import app.ui.activity.ActivityMain
import kotlinx.coroutines.delay
import shared.SharedRate

suspend fun LifecycleOwner.showArchiveRedirectRate(
    viewState: HomeUIState,
    activity: ActivityMain,
    events: (HomeUIEvent) -> Unit,
) {
    if (!viewState.archiveRedirect) return

    // Wait a moment, then offer the rate prompt once the screen is resumed
    delay(APP_RATE_DELAY)
    // The block reruns on every resume, not once, and this call suspends until the owner is
    // destroyed.
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
        SharedRate.tryShowByRatePlace(AppRate.extracted, activity)
        events(HomeUIEvent.AppRateShowed)
    }
}
