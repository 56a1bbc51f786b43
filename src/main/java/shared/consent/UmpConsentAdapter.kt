/*
 * Runs the UmpConsent flow, which is skipped after the app's configured delay and then logs an
 * event. It records the result in Consent's shared state and returns that state.
 */
package shared.consent

import android.app.Activity
import shared.SharedApp
import shared.utils.event

class UmpConsentAdapter(val useForAnalyticsToo: Boolean = false) : ConsentAdapter {

    override suspend fun tryConsentSuspend(
        activity: Activity,
        onShowed: () -> Unit,
        onClosed: () -> Unit
    ): ConsentState {
        val res = UmpConsent(activity).tryConsentSuspend(
            activity = activity,
            delayToSkipDialogMs = SharedApp.appParams.umpSkipMs,
            onShowed = onShowed,
            onClosed = onClosed,
            onSkip = {
                event("UMP_was_late")
            }
        )
        // When useForAnalyticsToo is true, the ads decision also sets the analytics flags, so one
        // form covers both.
        if (useForAnalyticsToo) {
            Consent.updateState {
                it.copy(consentAnalyticsShowed = true, canAnalytics = res.canRequestAds, consentAdsShowed = true, canRequestAds = res.canRequestAds)
            }
        } else {
            Consent.updateState {
                it.copy(consentAdsShowed = true, canRequestAds = res.canRequestAds)
            }
        }
        return Consent.state.value
    }
}
