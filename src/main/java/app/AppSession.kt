/*
 * Holds the app's per-install session state and decides when to offer the "second" paywall.
 * Construction attaches four helper objects to this session and loads a session counter and
 * first-launch time from the "session" preferences. onCreate mirrors premium status into a shared
 * flow. Each activity entry counts the session at most once per process, then reloads the
 * second-paywall flag so the eligibility checks read stored values. tryShowPaywallSecond shows
 * that paywall and then persists the flag, so later checks turn it down.
 */
package app

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.ui.activity.ActivitySplash
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import shared.paywalls.Paywalls
import shared.paywalls.ui.ActivityPaywall
import shared.premium.Premium
import shared.premium.PremiumListener
import shared.session.Session
import shared.translates.Locales

class AppSession(val appContext: Context) : Session() {

    companion object {
        fun inst() = App.sessionInst()

        fun tryShowPaywallSecond(activity: Activity) {
            inst()?.tryShowPaywallSecond(activity)
        }

        /**
         * Starts false and changes only when the premium listener registered in onCreate fires.
         */
        val isPremiumState = MutableStateFlow(false)
    }

    val rc = AppRC(appContext).apply(::connectSession)
    val ads = AppAds(appContext).apply(::connectSession)
    val rate = AppRate(appContext).apply(::connectSession)
    val iap = AppIap(appContext).apply(::connectSession)

    val prefs: SharedPreferences = appContext.getSharedPreferences("session", Context.MODE_PRIVATE)
    var sessionNumber = prefs.getInt("sessionNumber", 0)
    /**
     * The current time is only a fallback when nothing is stored yet; inActivity writes it back,
     * so the first launch's value sticks.
     */
    var firstLaunchTimeEpochMillis = prefs.getLong("firstLaunchTimeEpochMillis", Date().time)
    var sessionWritten = false
    var isSecondLaunched: Boolean = false

    var firebaseAnalytics : FirebaseAnalytics? = null
    var isRemoteEditLaunched = false

    override fun onCreate() {
        Premium.first(appContext)
        Premium.addListener(object : PremiumListener {
            override fun onPremiumChanged(isPremium: Boolean, isPremiumForTime: Boolean) {
                isPremiumState.value = isPremium
            }
        })
    }

    override fun onDestroy() {}

    private fun logError(t: String, m: String) {
        Log.e(t, m)
    }



    override fun firstInActivity(activity: Activity) {
        firebaseAnalytics = Firebase.analytics
    }

    override fun inActivity(activity: Activity) {
        if (!sessionWritten) {
            // Splash and paywall screens do not count as a session start, and sessionWritten stays
            // false so the next real activity still counts. For example, a stored 1 becomes 2 on
            // the first other activity and is saved.
            if (activity !is ActivitySplash && activity !is ActivityPaywall) {
                sessionWritten = true
                sessionNumber = prefs.getInt("sessionNumber", 0) + 1
            }
            prefs.edit().putInt("sessionNumber", sessionNumber).putLong("firstLaunchTimeEpochMillis", firstLaunchTimeEpochMillis).commit()
        }
        // Re-read on every activity entry, so a flag set through setSecondLaunched from any
        // context is picked up here.
        isSecondLaunched = activity.getSharedPreferences("secondPaywall", Context.MODE_PRIVATE).getBoolean("isSecondLaunched", false)
        Locales.initForContext(activity)
    }

    fun isSecondSessionAndSecondPaywallNotShowed(): Boolean {
        // True from the second counted session on, until the second paywall has been marked as
        // shown.
        return sessionNumber >= 2 && !isSecondLaunched
    }

    fun isSecondPaywallCanShow(): Boolean {
        // Each condition must hold: not premium, the remote flag on, the currency not banned, and
        // the session check passing.
        return !Premium.isPremium() && AppRC.rcIsSecondPaywall.get() && !AppIap.isBannedCurrency() && isSecondSessionAndSecondPaywallNotShowed()
    }

    fun tryShowPaywallSecond(activity: Activity) {
        if (isSecondPaywallCanShow()) {
            Paywalls.adapter.showPaywall(activity, "second")
            // Marked right after showing so a later call in this or a later session does not show
            // it again.
            setSecondLaunched(activity)
        }
    }

    fun setSecondLaunched(context: Context) {
        isSecondLaunched = true
        context.getSharedPreferences("secondPaywall", Context.MODE_PRIVATE).edit().putBoolean("isSecondLaunched", true).commit()
    }

}
