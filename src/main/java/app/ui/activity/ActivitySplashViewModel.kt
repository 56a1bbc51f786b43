/*
 * Splash view model that points both overridden flows at the base class's default splash and
 * onboarding flows.
 */
package app.ui.activity

import kotlinx.coroutines.CoroutineScope
import shared.splash.ActivitySplashViewModelBase

class ActivitySplashViewModel : ActivitySplashViewModelBase() {
    override suspend fun CoroutineScope.splashCodeFlow() {
        defaultSplashCodeFlow()
    }

    override suspend fun CoroutineScope.onboardFlow() {
        defaultOnboardFlow()
    }
}
