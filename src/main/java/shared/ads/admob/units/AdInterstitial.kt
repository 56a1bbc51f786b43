/*
 * Wraps one AdMob interstitial unit. It loads an InterstitialAd, tracks whether the unit is none,
 * preparing or ready, and shows the ad while reporting impressions, clicks and fullscreen begin
 * and close events to Ads. Load and show paths end by setting or clearing admobAd and calling
 * updateState, which recomputes state from the Ads flags, the held ad and the loading flag. The
 * state setter notifies AdListener observers only when the value changes. Typical order is tryLoad
 * or loadNew, then wait for onComplete(true) or a ready state, then tryShow, and finally release.
 */
package shared.ads.admob.units

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import shared.SharedApp
import shared.ads.AdEvent
import shared.ads.Ads
import shared.ads.AdsListener
import shared.consent.Consent

class AdInterstitial(val adUnit: String) : AdsListener {

    /**
     * Holds the loaded ad until it is dismissed, fails to show or a new load begins; isLoaded only
     * checks whether this is non-null.
     */
    var admobAd: InterstitialAd? = null

    val isLoaded: Boolean
        get() = (admobAd != null)
    
    private val logTag: String = "Ad.AdInterstitial"
    var onLog: ((tag: String, data: String) -> Unit)? = null

    /**
     * Passed through to Ads.isCanLoad in loadNew, so its effect is decided there.
     */
    var canLoadIfNotAllowed: Boolean = false
    /**
     * Set true just before the async request and cleared in both load callbacks; while it is true,
     * loadNew refuses to start another request. state() also clears it whenever it returns none.
     */
    var loading: Boolean = false

    /**
     * State observers; the list is copied before each notification so a listener can remove itself
     * inside its callback.
     */
    private val listeners = mutableListOf<AdListener>()

    init {
        // Registers at construction so global enable changes reach onAdsStateChanged; release is
        // where this registration is undone.
        Ads.addListener(this)
    }

    // Listeners are notified only when the state actually changes
    private var state: Ads.AdState = Ads.AdState.none
        set(value) {
            if (field != value) {
                field = value
                listeners.toList().forEach {
                    it.onStateChanged(field)
                }
            }
        }

    /**
     * Invoked by Ads when ads are toggled globally; recomputing here lets listeners see ready or
     * none right away.
     */
    override fun onAdsStateChanged(isEnabled: Boolean) {
        super.onAdsStateChanged(isEnabled)
        updateState()
    }

    fun updateState() {
        state = state()
    }

    /**
     * Ready needs showing allowed, an ad in hand and the daily interstitial allowance still open;
     * preparing needs showing allowed and a load in flight. Anything else returns none and resets
     * loading, so if Ads.isCanShow turns false mid-load, a later loadNew is not blocked by the
     * pending request.
     */
    fun state(): Ads.AdState {
        if (Ads.isCanShow && isLoaded && Ads.isInterCanShowInDay) {
            return Ads.AdState.ready
        } else if (Ads.isCanShow && loading) {
            return Ads.AdState.preparing
        } else {
            loading = false
            return Ads.AdState.none
        }
    }

    /**
     * Answers at once with onComplete(true) when an ad is already held; otherwise loadNew decides,
     * and its result only says whether a request was started.
     */
    fun tryLoad(context: Context, onComplete: ((isLoaded: Boolean) -> Unit)? = null): Boolean {
        return if (isLoaded) {
            if (onComplete != null) onComplete(true)
            true
        } else loadNew(context, onComplete)
    }

    /**
     * Returns false and calls onComplete(false) synchronously when a load is in flight, consent
     * forbids requests or Ads.isCanLoad refuses. On true, onComplete fires later from a load
     * callback.
     */
    fun loadNew(context: Context, onComplete: ((isLoaded: Boolean) -> Unit)? = null): Boolean {
        if (loading) {
            onLog?.invoke(logTag, "loadNew() failed: already loading")
            if (onComplete != null) onComplete(false)
            return false
        }

        if (!Consent.state.value.canRequestAds) {
            onLog?.invoke(logTag, "loadNew() failed: canRequestAds = false")
            if (onComplete != null) onComplete(false)
            return false
        }

        // Drops any held ad before the Ads.isCanLoad check, so even a load refused there leaves no
        // ad and a none state.
        admobAd = null
        updateState()

        if (!Ads.isCanLoad(canLoadIfNotAllowed)) {
            onLog?.invoke(logTag, "loadNew() failed: cant load")
            if (onComplete != null) onComplete(false)
            return false
        }

        loading = true

        CoroutineScope(Dispatchers.Main).launch {
            val adRequest = AdRequest.Builder().build()
            // Captured so the anonymous callbacks can refer to this instance's members explicitly.
            val interstitial = this@AdInterstitial
            InterstitialAd.load(
                context,
                adUnit,
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        loading = false
                        admobAd = interstitialAd
                        // Each paid event becomes an impression for Ads with value in micros,
                        // currency, precision, mediation adapter class and the loaded ad source id
                        // and name.
                        admobAd?.setOnPaidEventListener { adValue ->
                            Ads.onAdEvent(
                                AdEvent.AdImpression(
                                    "admob",
                                    interstitial.adUnit,
                                    "inter",
                                    adValue.valueMicros,
                                    adValue.currencyCode,
                                    admobAd?.responseInfo?.mediationAdapterClassName,
                                    adValue.precisionType,
                                    Bundle().apply {
                                        putString("adSourceId", admobAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceId)
                                        putString("adSourceName", admobAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceName)
                                    }
                                )
                            )
                        }
                        // loading is already false, so this yields ready if showing and the daily
                        // limit allow, otherwise none.
                        updateState()
                        interstitial.onLog?.invoke(interstitial.logTag, "loadNew() success")
                        if (onComplete != null) onComplete(true)
                    }

                    // admobAd stays null because it was cleared before the request, so the state
                    // falls back to none.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        loading = false
                        updateState()
                        interstitial.onLog?.invoke(interstitial.logTag, "loadNew() failed: ${loadAdError.message}")
                        if (onComplete != null) onComplete(false)
                    }
                },
            )
        }

        // loading is now true, so the state becomes preparing when Ads.isCanShow holds.
        updateState()

        return true
    }

    /**
     * A true result only means show was requested; the outcome arrives through onShowed and
     * onComplete(isShowed). onComplete(false) is called synchronously when showing is barred, no
     * ad is held, or the activity is finishing or destroyed.
     */
    fun tryShow(
        activity: Activity,
        onShowed: (() -> Unit)? = null,
        ignoreInDayLimit: Boolean = false,
        onComplete: ((isShowed: Boolean) -> Unit)? = null
    ): Boolean {
        if (!Ads.isCanShow || !isLoaded || activity.isDestroyed || activity.isFinishing) {
            if (SharedApp.appInterface.isDebug) {
                onLog?.invoke(logTag, "tryShow() can't show")
            }
            if (onComplete != null) onComplete(false)
            return false
        }
        
        // For example, with a limit of 3 and 3 shows already counted today, the call is refused
        // unless ignoreInDayLimit is true.
        if (Ads.interAdsShowsInDayCount >= Ads.interstitialShowsInDayLimit && !ignoreInDayLimit) {
            if (SharedApp.appInterface.isDebug) {
                onLog?.invoke(logTag, "tryShow() shows in day limit")
            }
            if (onComplete != null) onComplete(false)
            return false
        }

        val interstitial = this@AdInterstitial
        var showed = false
        // Snapshot of the ad being shown; callbacks act only while admobAd still refers to it, so
        // events from a replaced ad are ignored.
        val currentAd = admobAd
        // These flags keep onShowed and onComplete from firing more than once each.
        var isShowedCalled = false
        var isCompleteCalled = false
        admobAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                // Callbacks are reposted to the main looper so shared fields and listeners are
                // only touched on the main thread.
                Handler(Looper.getMainLooper()).post {
                    if (interstitial.admobAd == currentAd) {
                        interstitial.onLog?.invoke(interstitial.logTag, "showed")
                        showed = true
                        Ads.onFullscreenShowed()
                        Ads.onInterstitialShowed()
                        if (!isShowedCalled) {
                            isShowedCalled = true
                            onShowed?.invoke()
                        }
                    }
                }
            }

            // Clears the ad and reports onComplete(false); Ads.onFullscreenClosed pairs with the
            // begin call made before show.
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Handler(Looper.getMainLooper()).post {
                    if (interstitial.admobAd == currentAd) {
                        interstitial.onLog?.invoke(interstitial.logTag, "failedToShow ${adError.message}")
                        showed = false
                        interstitial.admobAd = null
                        interstitial.updateState()
                        if (!isCompleteCalled) {
                            isCompleteCalled = true
                            onComplete?.invoke(showed)
                            Ads.onFullscreenClosed()
                        }
                    }
                }
            }

            // Reports whether the showed callback ran before dismissal, then frees the slot for a
            // new load.
            override fun onAdDismissedFullScreenContent() {
                Handler(Looper.getMainLooper()).post {
                    if (interstitial.admobAd == currentAd) {
                        interstitial.onLog?.invoke(interstitial.logTag, "closed")
                        interstitial.admobAd = null
                        interstitial.updateState()
                        if (!isCompleteCalled) {
                            isCompleteCalled = true
                            onComplete?.invoke(showed)
                            Ads.onFullscreenClosed()
                        }
                    }
                }
            }

            // Forwarded straight away, without the main-thread post or the currentAd check used by
            // the other callbacks.
            override fun onAdClicked() {
                super.onAdClicked()
                Ads.onAdEvent(
                    AdEvent.AdClick(
                        "admob",
                        interstitial.adUnit,
                        "inter",
                        admobAd?.responseInfo?.mediationAdapterClassName,
                        Bundle().apply {
                            putString("adSourceId", interstitial.admobAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceId)
                            putString("adSourceName", interstitial.admobAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceName)
                        }
                    )
                )
            }
        }

        // These begin notifications are matched by Ads.onFullscreenClosed in the failure or
        // dismissal handler.
        Ads.onFullscreenBeginShow()
        Ads.onInterstitialBeginShow()

        admobAd?.show(activity)

        return true
    }

    /**
     * Adding the same listener twice has no effect.
     */
    fun addListener(listener: AdListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: AdListener) {
        listeners.remove(listener)
    }

    /**
     * Unregisters from Ads, drops the ad and log hook, then sends each listener onDestroyed before
     * clearing the list.
     */
    fun release() {
        Ads.removeListener(this)
        admobAd = null
        onLog = null
        listeners.toList().forEach {
            it.onDestroyed()
        }
        listeners.clear()
    }

}
