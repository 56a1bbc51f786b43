/*
 * Connects the shared ads system to the app session. On create it binds two remote config values
 * to Ads limits, installs an AdMob adapter with unit ids from resources, listens for premium
 * changes, and starts two collectors on the consent state on the main thread. The first collector
 * starts adapter loading once, on the first state that allows ad requests, and starts repeatable
 * ads when the adapter reports status 0. The second copies analytics consent into Firebase on
 * every state. onDestroy unregisters the listener, releases Ads and cancels both collectors.
 */
package app

import android.content.Context
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import shared.SharedApp
import shared.SharedRC
import shared.ads.Ads
import shared.ads.admob.AdmobAdapter
import shared.consent.Consent
import shared.premium.Premium
import shared.premium.PremiumListener
import shared.remoteconfig.values.RemoteInt
import shared.session.Session
import timber.log.Timber

class AppAds(val appContext: Context) : Session(), PremiumListener {

    companion object {
        /**
         * Seconds between repeatable ads, default 60; the value is pushed into
         * Ads.repeatableInterval whenever the remote value changes.
         */
        var rcRepeatableIntervalSec = RemoteInt("ads_delay_sec", 60)
        val rcInterstitialInDayLimit = RemoteInt("number_ads_impressions", 15)
        fun inst() = App.sessionInst()?.ads
    }

    /**
     * Main-dispatcher scope that owns both consent collectors; it is cancelled in onDestroy so
     * they stop with the session.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)


    override fun onCreate() {
        //Configure main ads settings
        rcInterstitialInDayLimit.onValueChanged {
            Ads.interstitialShowsInDayLimit = it
            Timber.d("Ads interstitialShowsInDayLimit $it")
        }
        rcRepeatableIntervalSec.onValueChanged {
            Ads.repeatableInterval = it
            Timber.d("Ads repeatableInterval $it")
        }
        Ads.init(appContext)
        Ads.setAdapter(AdmobAdapter(
            appContext.getString(R.string.splash_unit),
            appContext.getString(R.string.repeatable_unit),
            null,
            appContext.getString(R.string.native_unit)
        ))
        Premium.addListener(this, true)
        Premium.addListener(this, true)

        //Start load ads after have consent
        var isAdsAdapterLoadingStarted = false
        // The flag is set before the no_ads check, so a no_ads config still ends this collector;
        // takeWhile then completes the flow at the next emission after the flag is set.
        coroutineScope.launch {
            Consent.state.takeWhile { isAdsAdapterLoadingStarted.not() }.collect {
                if (isAdsAdapterLoadingStarted) return@collect
                if (it.canRequestAds.not()) return@collect
                isAdsAdapterLoadingStarted = true

                if (SharedRC.rcAdmobAdsType.get() == "no_ads") return@collect
                val (adapter, adapterStatusCode) = Ads.beginAdapterSuspend(appContext)
                if (SharedApp.appInterface.isDebug) {
                    Log.e("Splash", "AdsAdapter complete! status ${adapterStatusCode}")
                }
                // Checks no_ads again after the suspending begin, because the remote value may
                // have changed in the meantime; status 0 is the only code that starts the first
                // repeatable load.
                if (adapterStatusCode == 0 && SharedRC.rcAdmobAdsType.get() != "no_ads") {
                    //первая загрузка рекламы
                    adapter.tryBeginRepeatable(context = appContext)
                }
            }
        }

        //Consent info for analytics
        coroutineScope.launch {
            Consent.state.collect {
                // One consent flag drives all four Firebase consent types; for example,
                // canAnalytics false sets every type to DENIED and turns collection off.
                val firebaseStatus = if (it.canAnalytics)
                    FirebaseAnalytics.ConsentStatus.GRANTED
                else
                    FirebaseAnalytics.ConsentStatus.DENIED
                val firebaseConsent = mapOf(
                    FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to firebaseStatus,
                    FirebaseAnalytics.ConsentType.AD_STORAGE to firebaseStatus,
                    FirebaseAnalytics.ConsentType.AD_USER_DATA to firebaseStatus,
                    FirebaseAnalytics.ConsentType.AD_PERSONALIZATION to firebaseStatus
                )
                SharedApp.appInterface.firebaseAnalytics?.let { analytics ->
                    analytics.setAnalyticsCollectionEnabled(it.canAnalytics)
                    analytics.setConsent(firebaseConsent)
                }
            }
        }
    }

    override fun onPremiumChanged(isPremium: Boolean, isPremiumForTime: Boolean) {
        super.onPremiumChanged(isPremium, isPremiumForTime)
        // Reads Premium.isPremium() rather than the isPremium argument.
        Ads.isDisabledByPremium = Premium.isPremium()
    }

    override fun onDestroy() {
        Premium.removeListener(this)
        Ads.release()
        coroutineScope.cancel()
    }

}
