/*
 * Loads an AdMob app-open ad and shows it each time the whole process comes back to the
 * foreground. The activity lifecycle callbacks keep a weak reference to the activity that started
 * most recently. The process lifecycle observer passes that activity to tryShow on every process
 * start. tryShow shows the ad only if it is loaded, unexpired and allowed by Ads, and only once
 * the interval has passed; after a show it loads the next ad, and otherwise it only tries to load.
 * Nothing happens automatically until initToApp is called, and release unhooks both observers and
 * blocks further loads and shows for good.
 */
package shared.ads.admob.units

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.lang.ref.WeakReference
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import shared.SharedApp
import shared.ads.AdEvent
import shared.ads.Ads
import shared.consent.Consent

/**
 * как только приложение возвращается на передний план -
 * сразу показывает AppReturn
 * Хранит в себе weakActivity последнего стартовавшего activity
 *
 * Перед использованием обязательно <b>инициализировать<b/>
 * **initToApp(application: Application)**
 *
 * интервал показов по умолчанию 60 секунд
 * **resetInterval()** - сбрасывает таймер (на момент старта)
 *
 * @param adUnit adId AppReturn рекламы
 * @param expireTimeMinutes время жизни объекта по умолчанию 4 часа
 */
class AdAppReturn(val adUnit: String, val expireTimeMinutes: Int = 240, val adShowedLambda: () -> Unit = {}) {
    val logTag = "Ad.AppReturn"

    // Kept only so release can unregister the activity callbacks from the same Application.
    private var app: Application? = null
    // Kept so release can remove the observer from the same lifecycle it was added to.
    private var processLifecycle: Lifecycle? = null

    // One-way flag: once set, initToApp returns early, needLoadNew answers false and show returns
    // at once; nothing resets it.
    private var released: Boolean = false
    // Weak so that holding it does not keep a finished activity alive; onActivityStarted sets it
    // and onActivityDestroyed clears it.
    internal var weakActivity: WeakReference<Activity> = WeakReference(null)
    // Non-null from a successful load until the ad is dismissed or fails to show; its age is
    // measured from loadTime.
    internal var appOpenAd: AppOpenAd? = null
    // True from just before show() until dismissal or show failure; it blocks a second show and
    // stops activities started meanwhile from replacing weakActivity.
    var isShowingAd: Boolean = false
    // Blocks a second AdOpenAd.load while one is in flight; it is cleared in both load callbacks.
    private var isLoadingAd: Boolean = false
    // Epoch milliseconds of the last successful load; at 0, isExpired is true.
    private var loadTime: Long = 0

    // Lazy, so the instance that initToApp registers is the same one that release unregisters.
    private val activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks by lazy {
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityStarted(activity: Activity) {
                if (!isShowingAd) weakActivity = WeakReference(activity)
            }

            override fun onActivityStopped(activity: Activity) {}
            override fun onActivityDestroyed(activity: Activity) {
                // Cleared only when the destroyed activity is the stored one; other activities
                // being destroyed leave it in place.
                if (activity == weakActivity.get())
                    weakActivity.clear()
            }
        }
    }

    // Only onStart acts; the other overrides just call super.
    private val lifecycleObserver: DefaultLifecycleObserver by lazy {
        object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
                // ProcessLifecycleOwner sends ON_START when the app's first activity starts after
                // all activities were stopped, so this runs on each return to the foreground.
                weakActivity.get()?.let { activity -> tryShow(activity) }
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
            }
        }
    }

    fun initToApp(app: Application) {
        if (released) return
        this.app = app
        app.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        processLifecycle = ProcessLifecycleOwner.get().lifecycle
        processLifecycle?.addObserver(lifecycleObserver)
        // Starting the interval here means the first automatic show waits a full interval after
        // init.
        resetInterval()
    }

    // Start of the current interval in epoch milliseconds.
    var currentTime: Long = 0L
    // Minimum number of seconds between currentTime and a show, unless forceShow is set.
    var interval = 60

    // Within this class only initToApp calls it; show does not restart the interval.
    fun resetInterval() {
        currentTime = System.currentTimeMillis()
    }

    // Integer division in seconds: with interval 60, 59 999 ms elapsed gives 59 and false, and 60
    // 000 ms gives 60 and true.
    private fun hasIntervalPassed(): Boolean =
        (System.currentTimeMillis() - currentTime) / 1000 >= interval


    // onComplete gets false without any loading if Ads.isCanLoad(true) refuses, if the current ad
    // is still valid, or after release.
    fun tryLoad(context: Context, onComplete: ((status: Boolean) -> Unit)? = null) {
        val isCanLoad = Ads.isCanLoad(true)
        val needLoad = needLoadNew()
        if (SharedApp.appInterface.isDebug) Log.e(
            logTag, "tryLoad" +
                    " isCanLoad $isCanLoad" +
                    " needLoadNew $needLoad"
        )
        if (isCanLoad && needLoad) load(context, onComplete) else onComplete?.invoke(false)
    }

    private fun load(context: Context, onComplete: ((status: Boolean) -> Unit)?) {
        if (SharedApp.appInterface.isDebug) Log.e(logTag, "load isAlreadyLoadingAd $isLoadingAd")
        // A load already in flight, or missing consent, answers false at once.
        if (isLoadingAd) onComplete?.invoke(false)
        else if (!Consent.state.value.canRequestAds) onComplete?.invoke(false)
        else {
            isLoadingAd = true
            val request = AdRequest.Builder().build()
            if (SharedApp.appInterface.isDebug) Log.e(logTag, "load request")
            // The load starts on the main dispatcher, and each callback dispatches back to Main
            // before it touches shared state.
            CoroutineScope(Dispatchers.Main).launch {
                AppOpenAd.load(
                    context,
                    adUnit,
                    request,
                    object : AppOpenAd.AppOpenAdLoadCallback() {
                        override fun onAdLoaded(ad: AppOpenAd) {
                            CoroutineScope(Dispatchers.Main).launch {
                                if (SharedApp.appInterface.isDebug) Log.e(logTag, "load success")
                                appOpenAd = ad
                                // Each paid event reports an impression with the value in micros,
                                // the currency, the precision, the mediation adapter class and the
                                // ad source id and name.
                                appOpenAd?.setOnPaidEventListener { adValue ->
                                    Ads.onAdEvent(
                                        AdEvent.AdImpression(
                                            adsAdapter = "admob",
                                            adUnit = adUnit,
                                            adType = "appOpen",
                                            priceMicros = adValue.valueMicros,
                                            currencyCode = adValue.currencyCode,
                                            precision = adValue.precisionType,
                                            adsNetworkMediationAdapter = appOpenAd?.responseInfo?.mediationAdapterClassName,
                                            other = Bundle().apply {
                                                putString(
                                                    "adSourceId",
                                                    appOpenAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceId
                                                )
                                                putString(
                                                    "adSourceName",
                                                    appOpenAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceName
                                                )
                                            },
                                        )
                                    )
                                }
                                // onComplete runs before isLoadingAd is cleared and loadTime is
                                // stamped, so a load started synchronously from inside it is
                                // answered false.
                                onComplete?.invoke(true)
                                isLoadingAd = false
                                loadTime = Date().time
                            }
                        }

                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            CoroutineScope(Dispatchers.Main).launch {
                                if (SharedApp.appInterface.isDebug) Log.e(
                                    logTag,
                                    "load failed | adError ${adError.code} ${adError.message}"
                                )
                                // appOpenAd is left unchanged on failure, so any earlier ad, even
                                // an expired one, stays in place.
                                isLoadingAd = false
                                onComplete?.invoke(false)
                            }
                        }
                    }
                )
            }
        }
    }

    private fun needLoadNew(): Boolean {
        if (released) return false
        // A load is needed when there is no ad, or when the ad is older than expireTimeMinutes.
        return appOpenAd == null || isExpired()
    }

    private fun isExpired(): Boolean {
        val dateDifference: Long = Date().time - loadTime
        val numMilliSecondsPerMinute: Long = 60000L
        // Strictly greater: with the default 240 minutes the limit is 14 400 000 ms, so an ad
        // exactly that old still counts as valid.
        return dateDifference > numMilliSecondsPerMinute * expireTimeMinutes
    }

    private fun isCanShow(): Boolean {
        if (SharedApp.appInterface.isDebug) Log.e(
            logTag, "isCanShow" +
                    "\nappOpenAd $appOpenAd" +
                    "\nreleased $released" +
                    "\nisShowingAd $isShowingAd" +
                    "\nAds.appReturnPausedByLifecycle ${Ads.appReturnPausedByLifecycle}" +
                    "\nAds.isCanShow ${Ads.isCanShow()}" +
                    "\nisExpired ${isExpired()}"
        )
        // The interval is not checked here; show checks it, so a true result can still end with no
        // show.
        return appOpenAd != null
                && !released
                && !isShowingAd
                && !Ads.appReturnPausedByLifecycle
                && Ads.isCanShow()
                && !isExpired()
    }

    /**
     * пытается показать если:
     * **показ не идёт**
     * **не просрочена**
     * **загружена**
     * **рекламу разрешено показывать**
     */
    fun tryShow(
        activity: Activity,
        onComplete: ((status: Boolean) -> Unit)? = null,
        forceShow: Boolean = false
    )
    {
        val isCanShow = isCanShow()
        if (SharedApp.appInterface.isDebug) Log.e(logTag, "tryShow isCanShow $isCanShow")
        if (isCanShow) {
            // On dismissal or show failure the caller first gets true, then the same onComplete is
            // passed to tryLoad, so it can be called a second time with the load result. If show
            // skips because of the interval, neither call happens.
            show(activity = activity, forceShow = forceShow) {
                onComplete?.invoke(true)
                tryLoad(activity, onComplete)
            }
        } else tryLoad(activity, onComplete)
    }

    private fun show(
        activity: Activity,
        forceShow: Boolean,
        onComplete: (() -> Unit)? = null
    )
    {
        if (SharedApp.appInterface.isDebug) Log.e(logTag, "show appOpenAd $appOpenAd")
        if (released) return
        if (appOpenAd != null) {
            // forceShow skips only the interval; the isCanShow checks have already been applied by
            // tryShow.
            if (hasIntervalPassed() || forceShow) {
                // The callback is installed anew on each show, and its onComplete is captured from
                // this call.
                appOpenAd?.fullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            if (SharedApp.appInterface.isDebug) Log.e(logTag, "closed")
                            // adShowedLambda runs only on dismissal, not when showing fails.
                            adShowedLambda()
                            // Clearing the ad makes the next needLoadNew true, so the following
                            // tryLoad fetches a new one.
                            appOpenAd = null
                            isShowingAd = false
                            // After release the completion is dropped, so no reload is started.
                            if (!released) onComplete?.invoke()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            if (SharedApp.appInterface.isDebug)
                                Log.e(logTag, "failed to show | adError ${adError.code} ${adError.message}")
                            // Showing failed: the ad is dropped just as on dismissal, so the
                            // completion triggers a fresh load.
                            appOpenAd = null
                            isShowingAd = false
                            if (!released) onComplete?.invoke()
                        }

                        override fun onAdShowedFullScreenContent() {
                            if (SharedApp.appInterface.isDebug) Log.e(logTag, "showed")
                        }

                        override fun onAdClicked() {
                            super.onAdClicked()
                            // appOpenAd is cleared only on dismissal or failure, so its response
                            // info is still available when a click is reported.
                            Ads.onAdEvent(
                                AdEvent.AdClick(
                                    adsAdapter = "admob",
                                    adUnit = adUnit,
                                    adType = "appOpen",
                                    adsNetworkMediationAdapter = appOpenAd?.responseInfo?.mediationAdapterClassName,
                                    other = Bundle().apply {
                                        putString(
                                            "adSourceId",
                                            appOpenAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceId
                                        )
                                        putString(
                                            "adSourceName",
                                            appOpenAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceName
                                        )
                                    },
                                )
                            )
                        }
                    }
                // Set before show() so onActivityStarted ignores activities that start while the
                // ad is on screen.
                isShowingAd = true
                appOpenAd?.show(activity)
            } else if (SharedApp.appInterface.isDebug)
                Log.e(logTag, "show skipped: interval not passed")
        }
    }

    fun release() {
        if (SharedApp.appInterface.isDebug) Log.e(logTag, "release")
        // Calling it again has no effect; the first call removes the observer and callbacks and
        // drops the Application and activity references.
        if (released) return
        released = true
        processLifecycle?.removeObserver(lifecycleObserver)
        processLifecycle = null
        app?.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
        app = null
        weakActivity.clear()
    }
}
