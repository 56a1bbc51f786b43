/*
 * Runs the splash-screen consent flow: the custom analytics consent always runs, and the UMP ads
 * consent runs only when enabled. The ads form is preloaded before analytics consent runs, then
 * awaited with a timeout and shown. The result is written into the shared Consent state, which is
 * returned.
 */
package shared.consent

import android.app.Activity
import android.util.Log
import kotlinx.coroutines.yield
import shared.SharedApp
import shared.consent.customUmp.CustomAnalyticsConsentAdapter
import shared.utils.event

/**
 * Создает все сервисы согласий UMP, AnalyticsCustom
 */
class AnalyticsAndUmpConsentAdapter(
	val alwaysShowInDebug: Boolean = true,
	val enableAdsConsenting: Boolean, // включить согласие UMP для рекламы (кастомное согласие создается всегда)
	val appName: String,
) : ConsentAdapter {

	override suspend fun tryConsentSuspend(activity: Activity, onShowed: () -> Unit, onClosed: () -> Unit): ConsentState {
		if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "AnalyticsAndUmpConsentAdapter tryConsentSuspend")
		// A null value here selects the analytics-only path below.
		val adsConsent = if(enableAdsConsenting) UmpConsent(activity, alwaysShowInDebug) else null
		val analyticsConsent = CustomAnalyticsConsentAdapter(alwaysShowInDebug, appName)

		// preloads
		if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "AnalyticsAndUmpConsentAdapter tryConsentSuspend adsConsent?.preload")
		// Preload is requested before the analytics dialog, so the ads form can load while
		// analytics consent is handled.
		adsConsent?.preload(activity)

		if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "AnalyticsAndUmpConsentAdapter tryConsentSuspend analyticsConsent.tryConsentSuspend")
		analyticsConsent.tryConsentSuspend(activity, onShowed, onClosed)

		// Suspends briefly so other coroutines can run between consent steps.
		yield()

		// Without ads consent, the result is whatever the analytics step left in Consent.state.
		adsConsent ?: return Consent.state.value

		if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "AnalyticsAndUmpConsentAdapter tryConsentSuspend adsConsent.waitWindowLoad")
		// Waits up to umpSkipMs for the form; if it is late, onSkip logs the UMP_was_late event.
		adsConsent.waitWindowLoad(
			skipTimeoutMs = SharedApp.appParams.umpSkipMs,
			onSkip = { event("UMP_was_late") },
		)

		yield()

		if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "AnalyticsAndUmpConsentAdapter tryConsentSuspend adsConsent.tryShowWindow")
		val adsState = adsConsent.tryShowWindow(
			activity = activity,
			onShowed = {
				if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "AnalyticsAndUmpConsentAdapter tryConsentSuspend adsConsent.onShowed")
				onShowed()
				Consent.updateState {
					// Marks ads consent as shown as soon as the window appears, before it is
					// closed.
					it.copy(
						consentAdsShowed = true
					)
				}
			},
			onClosed = {
				if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "AnalyticsAndUmpConsentAdapter tryConsentSuspend adsConsent.onClosed")
				onClosed()
			}
		)

		if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "AnalyticsAndUmpConsentAdapter tryConsentSuspend adsConsent.tryShowWindow closed")
		// Both canAnalytics and canRequestAds take the ads answer, replacing any earlier
		// canAnalytics value.
		Consent.updateState {
			it.copy(
				consentAdsShowed = true, canAnalytics = adsState.canRequestAds, canRequestAds = adsState.canRequestAds
			)
		}
		return Consent.state.value
	}
}
