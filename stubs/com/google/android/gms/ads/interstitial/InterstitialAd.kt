// Stand-in for AdMob's interstitial ad (com.google.android.gms.ads.interstitial): loads at once, with no network.
package com.google.android.gms.ads.interstitial

import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd

class InterstitialAd private constructor(val adUnitId: String) : FullScreenAd() {
    companion object {
        /**
         * Unlike AdMob, onAdLoaded runs synchronously; onAdFailedToLoad never runs.
         */
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            callback.onAdLoaded(InterstitialAd(adUnitId))
    }
}

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
