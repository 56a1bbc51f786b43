/*
 * Runs a splash screen's startup sequence from a ViewModel, so the sequence outlives activity
 * recreation. onCreate stores a weak reference to the newest activity. On its first call only, it
 * launches the subclass's splashCodeFlow on the IO dispatcher. The default flow passes
 * launchCodeWithTimer two blocks, with a budget of SharedApp.appParams.splashMs. The first block
 * handles consent, premium and currency checks and splash-ad loading. The second shows a splash ad
 * or onboarding, then calls toMain. Onboarding stores an "isDone" flag in the "onboarding"
 * preferences, which onCreate reads. cancel and onCleared stop the job and release the splash ad.
 */
package shared.splash

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import shared.SharedApp
import shared.ads.Ads
import shared.ads.tryBeginSplashSuspend
import shared.ads.tryShowRepeatableSuspend
import shared.ads.tryShowSplashSuspend
import shared.consent.Consent
import shared.paywalls.Paywalls
import shared.paywalls.showPaywallSuspend
import shared.premium.Premium
import shared.utils.event

abstract class ActivitySplashViewModelBase : ViewModel() {
    /**
     * Never reset, so the flow launches once per ViewModel even when recreated activities call
     * onCreate again.
     */
    var isStarted: Boolean = false
    /**
     * Makes toMain act at most once, even if both the flow and a subclass call it.
     */
    var toMainCalled: Boolean = false

    var isCanceled: Boolean = false
    var splashCodeFlowJob: Job? = null

    var isLogoHidden: Boolean = false
    var showSystemSplash: Boolean = true

    /**
     * Held weakly because the ViewModel outlives each activity. Every use must cope with get()
     * returning null.
     */
    var activityWeak: WeakReference<ActivitySplashBase> = WeakReference(null)

    var newIntent: Intent? = null

    private var initialIntent: Intent? = null

    var showOnboard: Boolean = false

    fun onCreate(activitySplash: ActivitySplashBase) {
        // Replaced before the isStarted check, so a recreated activity becomes the target of the
        // flow that is already running.
        activityWeak = WeakReference(activitySplash)

        if (isStarted) return
        isStarted = true

        // Keeps the first activity's intent for the ViewModel's lifetime; onCleared drops it.
        if(initialIntent == null) initialIntent = activitySplash.intent

        // Read once per ViewModel, so writing the flag in onboardingDone does not change the
        // decision for the current run.
        showOnboard = !activitySplash.getSharedPreferences("onboarding", Context.MODE_PRIVATE).getBoolean("isDone", false)

        if(splashCodeFlowJob != null) splashCodeFlowJob?.cancel()
        // Dispatchers.IO means the suspend steps below, including toMain, run off the main thread
        // unless the callees switch.
        splashCodeFlowJob = viewModelScope.launch(Dispatchers.IO) { splashCodeFlow() }
    }

    fun toMain() {
        if (toMainCalled) return
        toMainCalled = true

        // If the activity is gone, nothing opens. toMainCalled is still true, so later calls do
        // not retry.
        activityWeak.get()?.let { activity ->
            activity.customSplashAnim()
            SharedApp.appInterface.showMainActivity(activity, activity.intent?.extras)
            // finishAffinity closes the splash and the activities under it in the task, so going
            // back does not return to the splash.
            activity.finishAffinity()
        }
    }

    abstract suspend fun CoroutineScope.splashCodeFlow()

    suspend fun CoroutineScope.defaultSplashCodeFlow() {
        if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow begin")
        launchCodeWithTimer(SharedApp.appParams.splashMs, { timer ->
            if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow codeInTimer begin")
            try {
                if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow tryConsentSuspend before")
                // The !! throws if the activity was collected, and the catch below then cancels
                // the timer. The two callbacks pause the timer while the consent UI is shown and
                // resume it when it closes, so time in the dialog is not taken from the budget.
                Consent.adapter.tryConsentSuspend(activityWeak.get()!!, {
                    if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow tryConsentSuspend onShowed")
                    timer.pause()
                    activityWeak.get()?.customSplashAnim()
                }, {
                    if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow tryConsentSuspend onClosed")
                    timer.resume()
                })
                if(SharedApp.appInterface.isLogs) {
                    Log.e("SplashLogs", "defaultSplashCodeFlow tryConsentSuspend after")
                    Log.e("SplashLogs", "defaultSplashCodeFlow tryConsentSuspend complete! status ${Consent.state.value}")
                }
                // Each yield is a cancellation point, so a cancel() between steps stops the flow
                // there.
                yield()

                if (Premium.isPremium()) {
                    if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow isPremium")
                    if(SharedApp.appInterface.isDebug) Log.e("Splash", "isPremium")

                    if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow timer.cancel")
                    // Premium users skip ad loading, and the after-timer block skips the ad and
                    // onboarding for them too.
                    timer.cancel()
                    // Leaves the timer code early, without the end log
                    return@launchCodeWithTimer
                } else {
                    if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow timer.resume")
                    timer.resume()
                    if(SharedApp.appInterface.isDebug) {
                        activityWeak.get()?.customSplashAnim()
                    }
                    yield()

                    if (SharedApp.appInterface.isBannedCurrency) {
                        if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow isBannedCurrency")
                        if(SharedApp.appInterface.isDebug) Log.e("Splash", "isBannedCurrency")

                        if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow timer.cancel")
                        timer.cancel()
                        return@launchCodeWithTimer
                    } else {
                        if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow showOnboard " + showOnboard)
                        if(showOnboard) {
                            if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow waitOnboardShowReadySuspend before")
                            // On a first run, no splash ad is loaded here; the block waits until
                            // onboarding can be shown.
                            SharedApp.appInterface.waitOnboardShowReadySuspend()
                            if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow waitOnboardShowReadySuspend after")
                            yield()
                        } else {
                            if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow waitOnboardShowReadySuspend timer.addTimeoutMs(-2000)")
                            // Returning users get a budget lowered by 2000 ms, for example a
                            // splashMs of 6000 leaves 4000.
                            timer.addTimeoutMs(-2000)
                            yield()

                            if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow start splash ad loading")
                            // The result only controls the log; the loaded ad is shown later by
                            // tryShowSplashSuspend.
                            val loaded = Ads.adsAdapter.tryBeginSplashSuspend(activityWeak.get()!!)
                            yield()
                            if(loaded && SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow splash ad loaded")
                        }
                        yield()

                        if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow timer.cancel() | end of code")
                        // Ends the timer once the steps are done rather than letting the budget
                        // run out.
                        timer.cancel()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()

                if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow error \n" + e.stackTraceToString())

                // Any failure, such as a collected activity, ends the timer so the flow still
                // moves on.
                timer.cancel()
            }
            if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow codeInTimer end")
        }, {
            if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow codeAfterTimer begin")
            yield()

            if (!Premium.isPremium()) {
                if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow codeAfterTimer not isPremium")
                if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow codeAfterTimer showOnboard " + showOnboard)
                if (!showOnboard) {
                    if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow codeAfterTimer showAd before")
                    activityWeak.get()?.let { Ads.adsAdapter.tryShowSplashSuspend(it) }
                    if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow codeAfterTimer showAd fater")
                } else {
                    if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow codeAfterTimer onboardFlow before")
                    // onboardFlow takes no activity; the null check only skips onboarding when the
                    // activity is gone, and toMain is still reached below.
                    activityWeak.get()?.let { onboardFlow() }
                    if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow codeAfterTimer onboardFlow after")
                }
            }
            yield()

            if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow codeAfterTimer toMain")
            toMain()
            if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultSplashCodeFlow codeAfterTimer end")
        })
    }

    abstract suspend fun CoroutineScope.onboardFlow()

    suspend fun CoroutineScope.defaultOnboardFlow() {
        if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultOnboardFlow begin")
        // Only reached while "isDone" is unset, so this event marks runs that have not finished
        // onboarding.
        event("first_start")
        yield()

        if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultOnboardFlow showPaywallSuspend place = onboard before")
        // Each call suspends, so "onboard_paywall" is requested only after the "onboard" call
        // returns, and the ad only after both.
        activityWeak.get()?.let { Paywalls.adapter.showPaywallSuspend(it, "onboard") }
        if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultOnboardFlow showPaywallSuspend place = onboard after")
        yield()
        if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultOnboardFlow showPaywallSuspend place = onboard_paywall before")
        activityWeak.get()?.let { Paywalls.adapter.showPaywallSuspend(it, "onboard_paywall") }
        if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultOnboardFlow showPaywallSuspend place = onboard_paywall after")
        yield()

        if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultOnboardFlow showAd after paywall before")
        activityWeak.get()?.let { Ads.adsAdapter.tryShowRepeatableSuspend(it, true) }
        if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultOnboardFlow showAd after paywall after")
        yield()

        if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultOnboardFlow onboardingDone")
        // Reached only after every step. If the flow is cancelled first, the flag stays unset and
        // onboarding runs again on the next launch.
        onboardingDone()

        if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "defaultOnboardFlow end")
    }

    fun onboardingDone() {
        // With no activity there is no preferences handle, so the flag is not saved.
        val activity = activityWeak.get() ?: return

        val editor = activity.getSharedPreferences("onboarding", Context.MODE_PRIVATE).edit()
        editor.putBoolean("isDone", true)
        // commit writes synchronously, unlike apply, so the flag is stored before this returns and
        // before toMain finishes the activity.
        editor.commit()
    }

    fun cancel() {
        if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "ActivitySplashViewModel cancel")
        // The log line sits above the guard, so it appears on every call; the cleanup runs once.
        if (isCanceled) return

        isCanceled = true
        splashCodeFlowJob?.cancel()
        splashCodeFlowJob = null

        // Cleared before the activity is told through cancelled(), so the activity sees the new
        // value.
        showSystemSplash = false
        activityWeak.get()?.cancelled()

        Ads.adsAdapter.releaseSplash()
    }

    /**
     * Repeats cancel's cleanup without the isCanceled guard or the activity callback, since the
     * activity may already be gone.
     */
    override fun onCleared() {
        if(SharedApp.appInterface.isLogs) Log.e("SplashLogs", "ActivitySplashViewModel onCleared")
        super.onCleared()

        splashCodeFlowJob?.cancel()
        splashCodeFlowJob = null

        showSystemSplash = false
        // Cleared so that any callback still running finds no activity instead of a stale one.
        activityWeak.clear()

        Ads.adsAdapter.releaseSplash()

        initialIntent = null
    }
}
