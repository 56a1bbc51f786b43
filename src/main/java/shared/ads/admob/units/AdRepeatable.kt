/*
 * Keeps one interstitial loaded and lets it show only after a countdown of one-second ticks,
 * reporting a combined readiness state to registered listeners. begin creates the interstitial and
 * calls cycle, which resets the counter, starts a Timer whose ticks are posted to the main thread,
 * and loads a new ad; the timer stops once the counter reaches interval. tryShow refuses while the
 * countdown runs unless told to ignore it, and restarts cycle when the ad completes. For the
 * "interstitial" remote-config type, a splash dialog appears each time the process returns to the
 * foreground and tries to show the ad when it ends.
 */
package shared.ads.admob.units

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import java.lang.ref.WeakReference
import java.util.Timer
import kotlin.concurrent.schedule
import shared.SharedRC
import shared.ads.AdEvent
import shared.ads.Ads
import shared.ads.AdsListener
import shared.splash.SplashDialogFragment

/**
 * Keeps only the application context, so no activity is retained; adShowedLambda runs right after
 * onShowed whenever an ad shows.
 */
class AdRepeatable(
    context: Context,
    val adUnit: String,
    val loadOnAllowed: Boolean = true,
    val adShowedLambda: () -> Unit = {},
) : AdsListener {
    private val logTag = "Ad.Repeatable"
    var context: Context? = context.applicationContext
    var onLog: ((String, String) -> Unit)? = null
    // Countdown length in one-second ticks; the ad can be ready only once currentTime reaches it.
    var interval = 60
    var currentTime = 0
    var inter: shared.ads.admob.units.AdInterstitial? = null
    // True from tryShow until the interstitial's completion callback, so state never reports ready
    // while an ad is on screen.
    var showing = false
    var began = false
    var timer: Timer? = null
    // Set while a splash-triggered show is in progress, so a foreground return meanwhile does not
    // open another splash.
    internal var adShowing = false
    val interListener: AdListener = object : AdListener {
        override fun onStateChanged(state: Ads.AdState) {
            updateState()
        }
        override fun onDestroyed() {
            super.onDestroyed()
        }
    }
    // Last state sent to listeners; updateState notifies only when the newly computed state
    // differs from it.
    private var state: Ads.AdState = Ads.AdState.none

    // Most recently started activity, held weakly so a destroyed activity can still be collected.
    internal var weakActivity = WeakReference<Activity>(null)
    private val activityLifecycleCallbacks by lazy { object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {
            weakActivity = WeakReference(activity)
        }
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            // Clears only when the destroyed activity is the one held, since another activity may
            // have started since.
            if (activity == weakActivity.get()) {
                weakActivity.clear()
            }
        }
    } }
    // Attached to the process lifecycle, so onStart fires when the whole app comes to the
    // foreground, not per activity.
    private val lifecycleObserver by lazy { object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
        }
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            val activity = weakActivity.get() as? FragmentActivity
            if (activity != null) {
                if (!adShowing) {
                    // The tag lookup keeps a second splash from being stacked over one already
                    // attached.
                    if (activity.supportFragmentManager.findFragmentByTag(SPLASH_DIALOG_FRAGMENT_TAG) == null) {
                        val sdf = SplashDialogFragment()
                        sdf.setSplashEnd {
                            // The splash can end after the activity has left the screen; the show
                            // is skipped in that case.
                            if (!activity.isFinishing && !activity.isDestroyed && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                                adShowing = true
                                // The trailing lambda is onComplete, so it runs both when tryShow
                                // refuses early and when the interstitial reports completion,
                                // clearing adShowing and dismissing the splash each time.
                                tryShow(activity) {
                                    adShowing = false
                                    sdf.dismissAllowingStateLoss()
                                }
                            }
                        }
                        sdf.show(activity.supportFragmentManager, SPLASH_DIALOG_FRAGMENT_TAG)
                    }
                }
            }
        }
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
        }
        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
        }
        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
        }
        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
        }
    } }
    private var listeners = mutableListOf<AdListener>()
    private var processLifecycle: Lifecycle? = null

    override fun onAdsAllowed() {
        super.onAdsAllowed()
        onLog?.invoke(logTag, "onAdsAllowed loadOnAllowed $loadOnAllowed")
        // The first allowed call starts the cycle; later ones only ask the existing interstitial
        // to tryLoad.
        if (loadOnAllowed) {
            if (!began) {
                begin()
            } else {
                inter?.tryLoad(context!!) {
                    updateState()
                }
            }
        }
        updateState()
    }

    // Context is nulled first so state() returns none from then on; listeners get onDestroyed from
    // a copy of the list, so they may remove themselves during the callback.
    fun release() {
        Ads.removeListener(this)
        val application = context?.applicationContext as? Application
        context = null
        inter?.release()
        inter = null
        timer?.cancel()
        timer = null
        listeners.toList().forEach {
            it.onDestroyed()
        }
        application?.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
        processLifecycle?.removeObserver(lifecycleObserver)
        processLifecycle = null
        listeners.clear()
    }

    override fun onAdPaid(adUnitId: String, value: Double, currency: String) {
        super.onAdPaid(adUnitId, value, currency)
    }

    override fun onAdEvent(event: AdEvent) {
        super.onAdEvent(event)
    }

    override fun onFullscreenBeginShow() {
        super.onFullscreenBeginShow()
    }

    override fun onFullscreenShowed() {
        super.onFullscreenShowed()
    }

    override fun onFullscreenClosed() {
        super.onFullscreenClosed()
    }

    override fun onInterstitialBeginShow() {
        super.onInterstitialBeginShow()
    }

    override fun onInterstitialShowed() {
        super.onInterstitialShowed()
    }

    override fun onInterstitialDailyLimit() {
        super.onInterstitialDailyLimit()
    }

    fun resetInterval() {
        currentTime = 0
    }

    // With interval 60 and a loaded ad, currentTime 59 gives preparingButLoaded and the tick
    // reaching 60 gives ready, producing one notification.
    fun updateState() {
        val state = state()
        if (this.state != state) {
            this.state = state
            listeners.toList().forEach {
                it.onStateChanged(this.state)
            }
        }
    }

    // Checks in priority order: ready needs ads allowed, a loaded ad, an elapsed countdown or
    // ignoreTimer, and no show in progress; loading outranks loaded-but-waiting; everything else,
    // including a released instance, is none.
    fun state(ignoreTimer: Boolean = false): Ads.AdState {
        if (context == null) return Ads.AdState.none
        if (Ads.isCanShow && inter?.isLoaded == true && (currentTime >= interval || ignoreTimer) && !showing) return Ads.AdState.ready
        if (Ads.isCanShow && inter?.loading == true) return Ads.AdState.preparing
        if (Ads.isCanShow && inter?.isLoaded == true && currentTime < interval && !ignoreTimer) return Ads.AdState.preparingButLoaded
        return Ads.AdState.none
    }

    // Returns false when an interstitial already exists or after release. Lifecycle hooks are
    // registered only for the interstitial ads type, so other types never get the foreground
    // splash.
    fun begin(): Boolean {
        if (inter != null || context == null) return false
        if (SharedRC.rcAdmobAdsType.get() == "interstitial") {
            (context?.applicationContext as Application).registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
            processLifecycle = ProcessLifecycleOwner.get().lifecycle
            processLifecycle?.addObserver(lifecycleObserver)
        }
        onLog?.invoke(logTag, "begin")
        began = true
        Ads.addListener(this)
        inter?.release()
        inter = AdInterstitial(adUnit)
        inter?.addListener(interListener)
        // Routes the interstitial's log lines under this class's tag, dropping the tag it passed.
        inter?.onLog = {tag, str -> onLog?.invoke(logTag, str) }
        cycle()
        return true
    }

    fun addListener(listener: AdListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }
    fun removeListener(listener: AdListener) {
        listeners.remove(listener)
    }

    // Cancelling the previous timer first leaves a single tick source, so a restarted countdown
    // never advances twice per second.
    private fun cycle() {
        onLog?.invoke(logTag, "cycle")
        currentTime = 0
        val handler = Handler(Looper.getMainLooper())
        timer?.cancel()
        timer = Timer()
        // Ticks every second on the main thread
        timer?.schedule(1000, 1000) {
            // The Timer thread only posts; tick runs on the main looper, so currentTime and timer
            // are changed on one thread.
            handler.post(AdRepeatableTick(this@AdRepeatable))
        }
        inter?.loadNew(context!!) {
            onLog?.invoke(logTag, "cycle loaded $it")
            updateState()
        }
        updateState()
    }
    internal fun tick() {
        // Once the countdown is reached the timer stops, leaving currentTime at interval until the
        // next cycle resets it.
        currentTime++
        if (currentTime >= interval) {
            timer?.cancel()
            timer = null
            updateState()
        }
    }

    // Reports onComplete(false) when ads can't show, begin never ran, or the countdown is still
    // running without ignoreTimer. Otherwise marks showing so state leaves ready, and on
    // completion starts a new cycle with a fresh countdown and load.
    fun tryShow(activity: Activity, ignoreTimer: Boolean = false, onShowed: (() -> Unit)? = null, onComplete: ((Boolean) -> Unit)? = null): Boolean {
        if (Ads.isCanShow && inter != null) {
            if (currentTime < interval && !ignoreTimer) {
                onComplete?.invoke(false)
                return false
            }
            showing = true
            updateState()
            return inter!!.tryShow(activity, { onShowed?.invoke() ; adShowedLambda() }, onComplete = {
                showing = false
                cycle()
                onComplete?.invoke(it)
            })
        }
        onComplete?.invoke(false)
        return false
    }

    override fun onAdsStateChanged(isEnabled: Boolean) {
        super.onAdsStateChanged(isEnabled)
        // begin returns early while the interstitial still exists, so this restarts only after the
        // interstitial has been cleared.
        if (isEnabled && began) {
            begin()
        }
        updateState()
    }

    companion object {
        private const val SPLASH_DIALOG_FRAGMENT_TAG = "SPLASH_DIALOG_FRAGMENT_TAG"
    }
}
