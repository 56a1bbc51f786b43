/*
 * Adapts the Google Mobile Ads SDK to the AdsAdapter interface, owning the splash interstitial,
 * repeatable, app-return and banner ads built from the configured unit ids. Each begin method and
 * getBannerView first check Consent.state's canRequestAds and stop early when ads may not be
 * requested; begin methods that take onComplete report false. beginAdapter initializes the SDK
 * once, and tryBeginRepeatable and tryBeginAppReturn each build their ad once per adapter.
 * tryBeginSplash rebuilds the splash ad on every call. Repeatable state changes are copied into
 * two state flows so withRepeatableReady can wait for an ad.
 */
package shared.ads.admob

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import shared.SharedApp
import shared.ads.Ads
import shared.ads.AdsAdapter
import shared.ads.admob.units.AdAppReturn
import shared.ads.admob.units.AdInterstitial
import shared.ads.admob.units.AdListener
import shared.ads.admob.units.AdRepeatable
import shared.consent.Consent

/**
 * A null unit id disables that ad kind, so its begin and show methods report false.
 * nativeBannerUnit is only handed to Ads.defaultNativeUnit in onAttached.
 */
class AdmobAdapter(
    val splashUnit: String? = null,
    val repeatableUnit: String? = null,
    val bannerUnit: String? = null,
    val nativeBannerUnit: String? = null,
    val returnUnit: String? = null,
    val testDeviceIds: List<String>? = null,
): AdsAdapter {
    var adSplash: AdInterstitial? = null
    var adRepeatable: AdRepeatable? = null
    var adReturn: AdAppReturn? = null

    /**
     * Once set, these flags are never cleared, not even by release, so the guarded setup cannot
     * run twice on one adapter.
     */
    private var isBeginAdapterStarted = false
    private var isBeginRepeatableStarted = false
    private var isBeginAppReturnStarted = false
    /**
     * Seconds between repeatable shows, applied to each repeatable and app-return ad when it is
     * created and again through setRepeatableInterval.
     */
    private var repeatableInterval = 60
    private val coroutineScope = CoroutineScope(Dispatchers.Default)
    /**
     * Loaded means an ad is held; ready additionally means it may be shown now.
     * withRepeatableReady waits on one or the other depending on ignoreTimer.
     */
    internal val repeatableLoadedState = MutableStateFlow<Boolean>(false)
    internal val repeatableReadyState = MutableStateFlow<Boolean>(false)

    override fun onAdsAllowed() {
        super.onAdsAllowed()
    }

    override fun updateAppReturnAds() {
    }

    /**
     * Returns a lambda instead of resetting now. Both ad objects receive it at construction, so
     * calling it resets the timers of both.
     */
    override fun resetAdShowInterval(): () -> Unit = {
        adRepeatable?.resetInterval()
        adReturn?.resetInterval()
    }

    override fun onAttached() {
        nativeBannerUnit?.let { Ads.defaultNativeUnit = it }
    }

    override fun beginAdapter(context: Context, onComplete: ((Boolean) -> Unit)?) {
        if (!Consent.state.value.canRequestAds) {
            if (SharedApp.appInterface.isDebug) Log.e("AdmobAdapter", "beginAdapter canRequestAds = false")
            onComplete?.invoke(false)
            return
        }

        // Only the first permitted call initializes the SDK. Later calls report true at once, even
        // if initialization has not yet finished.
        if (!isBeginAdapterStarted) {
            if (SharedApp.appInterface.isDebug) Log.e("AdmobAdapter", "beginAdapter")
            isBeginAdapterStarted = true
            val configuration = RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build()
            MobileAds.setRequestConfiguration(configuration)

            MobileAds.initialize(context) { status ->
                if (SharedApp.appInterface.isDebug) Log.e("AdmobAdapter", "admob initialized")
                // Ads state is refreshed before onComplete runs, so callers see the updated state.
                Ads.updateAdsState()
                onComplete?.invoke(true)

                if (SharedApp.appInterface.isDebug) {
                    val sb = StringBuilder()
                    sb.append("Mediation Adapters")
                    for (adapter in status.adapterStatusMap.entries) {
                        val adapterClass = adapter.key
                        val statusAdas = adapter.value
                        sb.append("\n").append("Adapter name: " + adapterClass + ", " +
                                "Description: " + statusAdas.description + ", Latency: " + statusAdas.latency)
                    }

                    if (SharedApp.appInterface.isDebug) Log.e("AdmobAdapter", sb.toString())
                }
            }
        } else {
            if (SharedApp.appInterface.isDebug) Log.e("AdmobAdapter", "beginAdapter already started")
            onComplete?.invoke(true)
        }
    }

    override fun tryBeginRepeatable(context: Context) {
        if (!Consent.state.value.canRequestAds) {
            if (SharedApp.appInterface.isDebug) Log.e("AdmobAdapter", "tryBeginRepeatable canRequestAds = false")
            return
        }

        // The started flag is set only after the consent and unit checks, so a call denied by
        // consent can be retried later.
        if (repeatableUnit == null) return
        if (isBeginRepeatableStarted) return
        isBeginRepeatableStarted = true
        adRepeatable?.release()
        adRepeatable = AdRepeatable(context, repeatableUnit, adShowedLambda = resetAdShowInterval())
        adRepeatable?.interval = repeatableInterval

        if (SharedApp.appInterface.isDebug) adRepeatable?.onLog = { tag, msg -> Log.e(tag, msg) }

        // Only the three listed states change the flows; others leave them as they were. For
        // example, preparingButLoaded gives loaded=true, ready=false. withRepeatableReady(true)
        // then resumes, while withRepeatableReady(false) keeps waiting.
        adRepeatable?.addListener(object : AdListener {
            override fun onStateChanged(state: Ads.AdState) {
                if (state == Ads.AdState.ready) {
                    repeatableLoadedState.value = true
                    repeatableReadyState.value = true
                }
                if (state == Ads.AdState.preparingButLoaded) {
                    repeatableLoadedState.value = true
                    repeatableReadyState.value = false
                }
                if (state == Ads.AdState.preparing) {
                    repeatableLoadedState.value = false
                    repeatableReadyState.value = false
                }
            }
        })
        adRepeatable?.begin()
    }

    override fun tryShowRepeatable(activity: Activity, ignoreTimer: Boolean, onShowed: (() -> Unit)?, onComplete: ((Boolean) -> Unit)?): Boolean {
        if (repeatableUnit == null) {
            onComplete?.invoke(false)
            return false
        }
        // If the repeatable ad was never begun or was released, onComplete gets false and false is
        // returned. Otherwise tryShow's result is returned.
        adRepeatable?.let {
            return it.tryShow(activity, ignoreTimer, onShowed, onComplete)
        } ?: onComplete?.invoke(false)
        return false
    }

    override fun tryBeginSplash(context: Context, onComplete: ((Boolean) -> Unit)?) {
        if (!Consent.state.value.canRequestAds) {
            if (SharedApp.appInterface.isDebug) Log.e("AdmobAdapter", "tryBeginSplash canRequestAds = false")
            onComplete?.invoke(false)
            return
        }

        if (splashUnit == null) {
            onComplete?.invoke(false)
            return
        }
        // Any earlier splash ad is released first, so only one splash ad is held at a time.
        adSplash?.release()
        adSplash = AdInterstitial(splashUnit)
        adSplash?.canLoadIfNotAllowed = true
        if (SharedApp.appInterface.isDebug) adSplash?.onLog = { _, msg -> Log.e("Ad.Splash", msg) }
        adSplash?.loadNew(context, onComplete)
    }

    override fun tryShowSplash(activity: Activity, onComplete: ((Boolean) -> Unit)?) {
        if (splashUnit == null || adSplash == null) {
            onComplete?.invoke(false)
            return
        }

        // The splash ad is released and cleared after the attempt, whatever its result. A later
        // splash needs tryBeginSplash again.
        adSplash?.tryShow(activity, null, true) {
            adSplash?.release()
            adSplash = null
            onComplete?.invoke(it)
        }
    }

    override fun tryBeginAppReturn(app: Application, expireTimeMinutes: Int, onComplete: ((Boolean) -> Unit)?) {
        if (!Consent.state.value.canRequestAds) {
            if (SharedApp.appInterface.isDebug) Log.e("AdmobAdapter", "tryBeginAppReturn canRequestAds = false")
            onComplete?.invoke(false)
            return
        }

        // The flag is set before the returnUnit check. With a null returnUnit, the first call
        // consumes the single start and every later call reports false.
        if (isBeginAppReturnStarted) {
            onComplete?.invoke(false)
            return
        }
        isBeginAppReturnStarted = true

        if (returnUnit == null) {
            onComplete?.invoke(false)
            return
        }
        adReturn?.release()
        adReturn = AdAppReturn(returnUnit, expireTimeMinutes, resetAdShowInterval())
        adReturn?.interval = repeatableInterval
        // The ad is attached to the Application before the first load is requested.
        adReturn?.initToApp(app)
        adReturn?.tryLoad(app, onComplete)
    }

    override fun tryShowAppReturn(activity: Activity, onComplete: ((Boolean) -> Unit)?, forceShow: Boolean) {
        if (returnUnit == null) {
            onComplete?.invoke(false)
            return
        }

        // No app-return ad exists until tryBeginAppReturn has succeeded past its checks, or after
        // release.
        adReturn ?: let {
            onComplete?.invoke(false)
            return
        }

        adReturn?.tryShow(activity, onComplete, forceShow = forceShow)
    }

    override fun tryBeginRewarded(context: Context) {
    }

    /**
     * Rewarded ads are not served by this adapter: onComplete always gets (false, false).
     */
    override fun tryShowRewarded(activity: Activity, onComplete: ((Boolean, Boolean) -> Unit)?): Boolean {
        onComplete?.invoke(false, false)
        return false
    }

    override fun getBannerView(context: Context): View? {
        if (bannerUnit == null) return null
        // Returns null when there is no unit, when Ads disallows loading, or without consent.
        // Callers must handle a missing banner.
        if (!Ads.isCanLoad()) return null

        if (!Consent.state.value.canRequestAds) {
            if (SharedApp.appInterface.isDebug) Log.e("AdmobAdapter", "getBannerView canRequestAds = false")
            return null
        }

        // The view is created on the caller's thread. The load is posted to the main looper, so
        // the returned view is not loaded yet.
        val adView = AdView(context)
        adView.setAdSize(AdSize.BANNER)
        adView.adUnitId = bannerUnit
        // request the ad on the main thread
        Handler(Looper.getMainLooper()).post {
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }
        return adView
    }

    override fun setRepeatableInterval(sec: Int) {
        repeatableInterval = sec
        adRepeatable?.interval = sec
        // Existing ads are updated now; ads created later read repeatableInterval.
        adReturn?.interval = repeatableInterval
    }

    override fun isRepeatableReady(ignoreTimer: Boolean): Boolean {
        // A missing repeatable ad counts as not ready.
        return adRepeatable?.state(ignoreTimer) == Ads.AdState.ready
    }

    override fun withRepeatableReady(ignoreTimer: Boolean, onReady: (() -> Unit)?) {
        // if ad is ready, exec now
        if (isRepeatableReady(ignoreTimer)) {
            onReady?.invoke()
            return
        }

        // otherwise wait until the ad becomes ready
        coroutineScope.launch {
            if (ignoreTimer) {
                repeatableLoadedState.first { it }
            } else {
                repeatableReadyState.first { it }
            }
            onReady?.invoke()
        }
    }

    override fun releaseRepeatable() {
        adRepeatable?.release()
        adRepeatable = null
    }

    override fun releaseSplash() {
        adSplash?.release()
        adSplash = null
    }

    override fun release() {
        // Cancelling first drops any pending withRepeatableReady waits before the ads they wait on
        // are released.
        coroutineScope.cancel()
        releaseSplash()
        releaseRepeatable()
        adReturn?.release()
        adReturn = null
    }
}
