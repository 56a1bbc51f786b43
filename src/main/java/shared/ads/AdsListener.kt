/*
 * Receives ad state changes plus interstitial, fullscreen and payment events; every method has an
 * empty default body.
 */
package shared.ads

interface AdsListener {
    fun onAdsStateChanged(isEnabled: Boolean) { }

    fun onInterstitialBeginShow() { }

    fun onInterstitialShowed() { }

    fun onInterstitialDailyLimit() { }

    fun onFullscreenBeginShow() { }

    fun onFullscreenShowed() { }

    fun onFullscreenClosed() { }

    fun onAdPaid(type: String, price: Double, currencyCode: String) { }

    fun onAdsAllowed() { }

    fun onAdEvent(event: AdEvent) { }
}
