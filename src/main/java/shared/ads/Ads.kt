/*
 * Holds app-wide ad state in one singleton and forwards load and show requests to a swappable
 * AdsAdapter, which starts as a DummyAdsAdapter until setAdapter replaces it. Whether ads may show
 * depends on three checks: neither disable flag is set, allowAds has been called since init or
 * release, and the consent state allows ad requests. Registered AdsListener objects are told about
 * enabled-state changes, fullscreen and interstitial events, and paid impressions. The daily
 * interstitial count is kept in SharedPreferences, so counting only works after init; before that
 * the count reads as zero.
 */
package shared.ads

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.Calendar
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import shared.SharedApp
import shared.consent.Consent
import shared.consent.ConsentState

object Ads {
    enum class AdState {
        none, ready, preparing, preparingButLoaded,
    }

    var defaultNativeUnit = "ca-app-pub-3940256099942544/2247696110"

    var appReturnPausedByLifecycle = false

    /**
     * Sets the pause flag and asks the adapter to re-evaluate app-return ads, then clears the flag
     * and re-evaluates again when this activity is destroyed, so the pause lasts only for that
     * activity's lifetime.
     */
    fun pauseAppReturnAdsWhileActivityLife(activity: AppCompatActivity) {
        appReturnPausedByLifecycle = true
        adsAdapter.updateAppReturnAds()

        val lifecycleListener = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                appReturnPausedByLifecycle = false
                adsAdapter.updateAppReturnAds()
            }
        }
        activity.lifecycle.addObserver(lifecycleListener)
    }

    var adsAdapter: AdsAdapter = DummyAdsAdapter()
        private set

    /**
     * Releases the old adapter before attaching the new one, then pushes the current
     * repeatableInterval so the new adapter starts with the same setting.
     */
    fun setAdapter(adsAdapter: AdsAdapter) {
        this.adsAdapter.release()
        this.adsAdapter = adsAdapter
        adsAdapter.onAttached()
        adsAdapter.setRepeatableInterval(repeatableInterval)
    }

    /**
     * The setter forwards every change to the current adapter; setAdapter re-sends the value on
     * each swap.
     */
    var repeatableInterval = 60
        set(value) {
            field = value
            adsAdapter.setRepeatableInterval(value)
        }

    var interstitialShowsInDayLimit = 15

    var isDisabledByPremium: Boolean = false
        set(value) {
            field = value
            updateAdsState()
        }

    var isDisabledByOther: Boolean = false
        set(value) {
            field = value
            updateAdsState()
        }

    /**
     * Holds the last enabled value reported to listeners, so updateAdsState notifies only on real
     * transitions; setting isDisabledByPremium to true twice notifies once.
     */
    private var adsEnabled = isAdsEnabled()

    fun updateAdsState() {
        if (adsEnabled != isAdsEnabled()) {
            adsEnabled = isAdsEnabled()
            // Iterates over a copy, so a listener may add or remove listeners inside its callback
            // without a ConcurrentModificationException.
            listeners.toList().forEach { it.onAdsStateChanged(adsEnabled) }
        }
    }

    fun isAdsEnabled(): Boolean {
        if (isDisabledByPremium) return false
        if (isDisabledByOther) return false
        return true
    }

    /**
     * Unlike isCanShow, ignoreAllow lets loading begin before allowAds is called; the enabled
     * flags and consent still apply.
     */
    fun isCanLoad(ignoreAllow: Boolean = false): Boolean {
        if (!isAdsEnabled()) return false
        if (!isAdsAllowed && !ignoreAllow) return false
        if (!Consent.state.value.canRequestAds) return false
        return true
    }

    val isCanShow @JvmName("isCanShowValue") get() = isCanShow()
    val isInterCanShowInDay @JvmName("isInterCanShowInDayValue") get() = isInterCanShowInDay()
    val interAdsShowsInDayCount @JvmName("interAdsShowsInDayCountValue") get() = getInterAdsShowsInDayCount()

    fun isCanShow(): Boolean {
        if (!isAdsEnabled()) return false
        if (!isAdsAllowed) return false
        if (!Consent.state.value.canRequestAds) return false
        return true
    }


    var prefs: SharedPreferences? = null

    fun init(context: Context) {
        prefs = context.getSharedPreferences("inemu_ads", Context.MODE_PRIVATE)
        // Each init closes the allow gate again, so allowAds must be called after it.
        isAdsAllowed = false
    }

    // Error codes passed to onComplete: 0 - success, 1 - adapter failed, 2 - no consent
    fun beginAdapter(context: Context, onComplete: ((AdsAdapter, error: Int) -> Unit)? = null) {
        if (SharedApp.appInterface.isDebug) Log.e(
            "Ads", "beginAdapter ConsentState ${Consent.state.value.canRequestAds}"
        )
        // Without consent the adapter is never started and code 2 is reported at once.
        if (Consent.state.value.canRequestAds) {
            adsAdapter.beginAdapter(context) { success ->
                onComplete?.invoke(
                    adsAdapter, if (success) 0 else 1
                )
            }
        } else {
            onComplete?.invoke(adsAdapter, 2)
        }
    }

    /**
     * Suspends until beginAdapter reports, then returns the adapter paired with the same error
     * code.
     */
    suspend fun beginAdapterSuspend(
        context: Context,
    ): Pair<AdsAdapter, Int> = suspendCoroutine { continuation ->
        beginAdapter(context) { adapter, error ->
            continuation.resume(adapter to error)
        }
    }


    fun tryShowRepeatable(
        activity: Activity,
        ignoreTimer: Boolean = false,
        onShowed: (() -> Unit)? = null,
        onComplete: ((Boolean) -> Unit)? = null,
    ) = adsAdapter.tryShowRepeatable(activity, ignoreTimer, onShowed, onComplete)

    fun tryShowRewarded(activity: Activity, onComplete: ((Boolean, Boolean) -> Unit)? = null) =
        adsAdapter.tryShowRewarded(activity, onComplete)


    fun getBannerView(context: Context) = adsAdapter.getBannerView(context)

    /**
     * The adapter takes onComplete before forceShow, so the arguments are reordered here.
     */
    fun tryShowAppReturn(activity: Activity, forceShow: Boolean = false, onComplete: ((Boolean) -> Unit)? = null) = adsAdapter.tryShowAppReturn(activity, onComplete, forceShow)


    var isAdsAllowed = false
        private set

    /**
     * Listeners are notified only on the first call after init or release; later calls only log in
     * debug builds.
     */
    fun allowAds() {
        if (SharedApp.appInterface.isDebug) Log.e("Ads", "allowed")
        if (!isAdsAllowed) {
            isAdsAllowed = true
            listeners.toList().forEach { it.onAdsAllowed() }
        }
    }

    /**
     * Calendar months are zero-based, so the id is not a readable date; it only has to change when
     * the local day changes.
     */
    fun getDayId() = Calendar.getInstance().run {
        "${get(Calendar.YEAR)}:${get(Calendar.MONTH)}:${get(Calendar.DAY_OF_MONTH)}"
    }

    fun getInterAdsShowsInDayCount(): Int {
        val dayId = getDayId()
        // When the stored day differs from today, or nothing is stored yet and the default "0" is
        // read, the counter is reset to 0 and today's id is saved with a synchronous commit.
        if (prefs?.getString("dayId_v2", "0") != dayId) {
            prefs?.edit()?.putString("dayId_v2", dayId)?.putInt("inter_shows_count", 0)?.commit()
        }
        return (prefs?.getInt("inter_shows_count", 0) ?: 0)
    }

    fun isInterCanShowInDay(): Boolean {
        // With the default limit of 15, counts 0 through 14 allow a show and 15 blocks it.
        return getInterAdsShowsInDayCount() < interstitialShowsInDayLimit
    }

    fun addInterAdsShowsInDayCount() {
        // Reading through getInterAdsShowsInDayCount applies any day rollover first, so the first
        // show of a new day stores 1 instead of adding to yesterday's count.
        val count = getInterAdsShowsInDayCount() + 1
        if (SharedApp.appInterface.isDebug) Log.e("Ads", "getInterAdsShowsInDayCount $count")
        prefs?.edit()?.putInt("inter_shows_count", count)?.commit()
        // Fires on every show that reaches or passes the limit, not only on the first one.
        if (count >= interstitialShowsInDayLimit) {
            listeners.toList().forEach { it.onInterstitialDailyLimit() }
        }
    }

    fun onFullscreenBeginShow() {
        listeners.toList().forEach { it.onFullscreenBeginShow() }
    }

    fun onFullscreenShowed() {
        listeners.toList().forEach { it.onFullscreenShowed() }
    }

    fun onFullscreenClosed() {
        listeners.toList().forEach { it.onFullscreenClosed() }
    }

    fun onInterstitialBeginShow() {
        listeners.toList().forEach { it.onInterstitialBeginShow() }
    }

    fun onInterstitialShowed() {
        // The count is stored before listeners run, so a listener that reads
        // interAdsShowsInDayCount sees this show included.
        addInterAdsShowsInDayCount()
        listeners.toList().forEach { it.onInterstitialShowed() }
    }

    fun onAdPaid(type: String, price: Double, currencyCode: String) {
        listeners.toList().forEach { it.onAdPaid(type, price, currencyCode) }
    }

    /**
     * Listeners receive every event first; impressions are then also reported through onAdPaid
     * with their type, price and currency.
     */
    fun onAdEvent(event: AdEvent) {
        listeners.toList().forEach { it.onAdEvent(event) }
        when (event) {
            is AdEvent.AdImpression -> {
                onAdPaid(event.adType, event.price, event.currencyCode)
            }
            else -> {}
        }
    }

    private val listeners = mutableListOf<AdsListener>()

    fun addListener(listener: AdsListener) {
        // Duplicates are ignored, so a listener is called at most once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: AdsListener) {
        listeners.remove(listener)
    }


    /**
     * Resets to a DummyAdsAdapter, closes the allow gate and drops all listeners; the disable
     * flags, interval and prefs are kept.
     */
    fun release() {
        adsAdapter.release()
        adsAdapter = DummyAdsAdapter()
        isAdsAllowed = false
        listeners.clear()
    }

}
