/*
 * Loads and holds one AdMob native ad and reports a ready, preparing or none state to its own
 * listeners. The instance registers with Ads when built. Ads calls onAdsAllowed, which may start a
 * load, and onAdsStateChanged, and both recompute the state. loadNew checks the context, any load
 * in flight, consent and Ads.isCanLoad, then builds an AdLoader on the main thread. Its callbacks
 * return to the main thread, keep or destroy the result depending on isLoading, and pass
 * impressions and clicks to Ads.onAdEvent. release unregisters, destroys the held ad and tells
 * listeners.
 */
package shared.ads.admob.units

import android.content.Context
import android.os.Bundle

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import shared.ads.AdEvent
import shared.ads.Ads
import shared.ads.AdsListener
import shared.consent.Consent

class AdNative(context: Context, val adUnit: String = Ads.defaultNativeUnit, val loadOnAllowed: Boolean = true): AdsListener {
    /**
     * Only the application context is kept, and loadNew refuses to start while this is null.
     */
    var context : Context? = context.applicationContext

    /**
     * This registration is what delivers onAdsAllowed and onAdsStateChanged, and release removes
     * it.
     */
    init{ Ads.addListener(this) }

    var onLog : ((String,String) -> Unit)? = null
    private val logTag = "Ad.Native"

    //--------------------------------------------------------------------------------------------

    var admobAd : NativeAd? = null
    /**
     * Set when loadNew starts and cleared by the success or failure callback, or by state() when
     * ads cannot be shown. A result that arrives while it is false is thrown away.
     */
    private var isLoading = false
    private fun isLoaded(): Boolean = admobAd!=null

    // ===========================================================================================

    private var state = Ads.AdState.none
    /**
     * Listeners hear only actual changes of state. Iterating over a copy lets a listener remove
     * itself during its callback.
     */
    private val listeners = ArrayList<AdListener>()

    /**
     * Calling state() can also clear isLoading, so this method can abandon a load in flight as
     * well as notify.
     */
    fun updateState() {
        val state = state()
        if (this.state != state) {
            this.state = state
            listeners.toList().forEach { it.onStateChanged(this.state) }
        }
    }

    /**
     * With Ads.isCanShow true and no ad held, the result is preparing whether or not a load is
     * running. With isCanShow false it is none, and isLoading is reset.
     */
    fun state(): Ads.AdState {
        if (Ads.isCanShow && isLoaded())
            return Ads.AdState.ready
        if (Ads.isCanShow && isLoading)
            return Ads.AdState.preparing
        if (Ads.isCanShow && !isLoading)
            return Ads.AdState.preparing
        isLoading = false
        return Ads.AdState.none
    }

    // ===========================================================================================

    override fun onAdsAllowed() {
        super.onAdsAllowed()

        // A load starts here only when the constructor flag asks for it, but the state is
        // refreshed either way.
        if(loadOnAllowed)
            tryLoad()
        updateState()
    }

    override fun onAdsStateChanged(isEnabled: Boolean) {
        super.onAdsStateChanged(isEnabled)
        updateState()
    }

    // ===========================================================================================

    fun tryLoad(onComplete: ((Boolean)->Unit)? =null) : Boolean {
        // When an ad is already held, no new request is made and the caller gets true at once.
        if(!isLoaded() && context!=null)
            return loadNew(onComplete)
        onComplete?.invoke(true)
        return true
    }

    fun loadNew(onComplete: ((Boolean)->Unit)? =null) : Boolean {
        if(context==null){
            onComplete?.invoke(false)
            return false
        }
        if(isLoading) {
            onLog?.invoke(logTag,"loadNew() failed: already loading")
            onComplete?.invoke(false)
            return false
        }
        if(!Consent.state.value.canRequestAds) {
            onLog?.invoke(logTag,"loadNew() failed: canRequestAds = false")
            onComplete?.invoke(false)
            return false
        }
        // The old ad is destroyed before the isCanLoad check, so a refusal there also leaves no ad
        // held.
        admobAd?.destroy()
        admobAd = null

        // With no ad held, listeners now see preparing or none.
        updateState()

        if (!Ads.isCanLoad()){
            onLog?.invoke(logTag,"loadNew() failed: cant load")
            onComplete?.invoke(false)
            return false
        }

        // Guards onComplete so that it runs at most once across the success and failure paths.
        var called = false
        isLoading = true

        // The request is sent asynchronously, so loadNew returns before any result exists.
        CoroutineScope(Dispatchers.Main).launch {
            val adRequest = AdRequest.Builder().build()

            // lateinit lets the callback refer to the loader that it is part of building.
            lateinit var adLoader: AdLoader
            adLoader = AdLoader.Builder(context!!, adUnit).forNativeAd {

                // While the loader still reports it is loading, the delivered ad is destroyed
                // rather than kept.
                if(adLoader.isLoading) {
                    it.destroy()
                    return@forNativeAd
                }

                // Moving to the main thread keeps reads and writes of isLoading on the same thread
                // as loadNew and state().
                CoroutineScope(Dispatchers.Main).launch {
                    // A result arriving after isLoading was cleared (for example by state() once
                    // ads can no longer be shown) is destroyed, never stored.
                    if(isLoading) {
                        onLog?.invoke(logTag,"loadNew() success")
                        isLoading = false
                        admobAd = it
                        // Each paid event reports its micros value, currency and precision, plus
                        // adapter details read from the held ad at that moment.
                        admobAd?.setOnPaidEventListener {  adValue ->
                            val valueMicros = adValue.valueMicros
                            val currencyCode = adValue.currencyCode
                            val precision = adValue.precisionType
                            val adSourceName = admobAd?.responseInfo?.mediationAdapterClassName
                            val bundle = Bundle()
                            bundle.putString("adSourceId", admobAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceId)
                            bundle.putString("adSourceName", admobAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceName)
                            Ads.onAdEvent( AdEvent.AdImpression("admob", adUnit, "native", valueMicros, currencyCode, adSourceName, precision, bundle) )
                        }
                        if(!called) {
                            called = true
                            onComplete?.invoke(true)
                        }
                        updateState()
                    } else {
                        it.destroy()
                    }
                }

            }.withAdListener(object : com.google.android.gms.ads.AdListener() {

                //-- Events -----------------------------------------------------------------------

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    CoroutineScope(Dispatchers.Main).launch {
                        // A failure changes nothing unless this load is still current, but the
                        // state is refreshed in every case.
                        if(isLoading){
                            onLog?.invoke(logTag,"loadNew() failed: ${adError.message}")
                            isLoading = false
                            if(!called) {
                                called = true
                                onComplete?.invoke(false)
                            }
                        }
                        updateState()
                    }
                }

                override fun onAdClicked() {
                    super.onAdClicked()

                    // The adapter details come from whatever ad is held at click time.
                    val adSourceName = admobAd?.responseInfo?.mediationAdapterClassName
                    val bundle = Bundle()
                    bundle.putString("adSourceId", admobAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceId)
                    bundle.putString("adSourceName", admobAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceName)
                    Ads.onAdEvent( AdEvent.AdClick("admob", adUnit, "native", adSourceName, bundle) )

                }

            }).withNativeAdOptions(NativeAdOptions.Builder().build()).build()
            adLoader.loadAd(adRequest)
        }

        // The returned true means a load was started, not that it succeeded.
        updateState()
        return true
    }

    // ===========================================================================================

    fun addListener(listener: AdListener) {
        // Adding the same listener twice has no effect.
        if(!listeners.contains(listener))
            listeners.add(listener)
    }

    fun removeListener(listener: AdListener) {
        listeners.remove(listener)
    }

    fun release() {
        Ads.removeListener(this)
        admobAd?.destroy()
        admobAd = null
        onLog = null
        // Listeners get onDestroyed from a copy before the list is emptied.
        listeners.toList().forEach { it.onDestroyed() }
        listeners.clear()
    }

}
