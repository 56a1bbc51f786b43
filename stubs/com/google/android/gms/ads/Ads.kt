// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads): no network and no real ads.
// Initialisation completes at once; ads "load" at once, and a full-screen ad that is shown reports itself shown,
// then dismissed. A banner is a plain empty view.
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

object MobileAds {
    /** Test devices matter to no one here: no ad is real. */
    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {}

    /** No mediation adapters here, so the status lists none. */
    @JvmStatic
    fun initialize(context: Context, onComplete: (InitializationStatus) -> Unit) = onComplete(InitializationStatus(emptyMap()))
}

class InitializationStatus(val adapterStatusMap: Map<String, AdapterStatus>)

class AdapterStatus(val description: String, val latency: Int)

class RequestConfiguration private constructor() {
    class Builder {
        fun setTestDeviceIds(ids: List<String>?) = this
        fun build() = RequestConfiguration()
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

/** Revenue of a paid event; none happens here, as no ad is paid. */
class AdValue(val valueMicros: Long, val currencyCode: String, val precisionType: Int)

class AdapterResponseInfo(val adSourceId: String, val adSourceName: String)

/** No network answered, so no adapter or ad source is named. */
class ResponseInfo {
    val mediationAdapterClassName: String? = null
    val loadedAdapterResponseInfo: AdapterResponseInfo? = null
}

/** What every ad kind here has: its response info, and a paid-event listener that is never called (nothing is paid). */
abstract class Ad {
    val responseInfo = ResponseInfo()

    fun setOnPaidEventListener(listener: (AdValue) -> Unit) {}
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdClicked() {}
}

/** An interstitial or app-open ad: showing it reports shown, then dismissed, as if the user closed it at once. */
abstract class FullScreenAd : Ad() {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }
}

abstract class AdLoadCallback<T> {
    open fun onAdLoaded(ad: T) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

abstract class AdListener {
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
    open fun onAdClicked() {}
}

enum class AdSize { BANNER }

/** A banner: a plain view that stays empty. */
class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null

    fun setAdSize(size: AdSize) {}

    fun loadAd(request: AdRequest) {}
}

/** Loads one native ad per loadAd call, within the call; so it is never still loading, and never fails. */
class AdLoader private constructor(private val adUnitId: String, private val onNativeAd: (NativeAd) -> Unit) {
    val isLoading = false

    fun loadAd(request: AdRequest) = onNativeAd(NativeAd(adUnitId))

    class Builder(context: Context, private val adUnitId: String) {
        private var onNativeAd: (NativeAd) -> Unit = {}
        fun forNativeAd(onNativeAd: (NativeAd) -> Unit) = apply { this.onNativeAd = onNativeAd }
        fun withAdListener(listener: AdListener) = this
        fun withNativeAdOptions(options: NativeAdOptions) = this
        fun build() = AdLoader(adUnitId, onNativeAd)
    }
}
