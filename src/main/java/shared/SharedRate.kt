/*
 * Decides when to show an in-app rate dialog, either on demand at named places or after a count of
 * seconds, with the place list, delays and enable flag read from remote config. A single instance
 * kept in inst is reached through the companion forwarders. Activities register through
 * setActivity or setActivityForAutoShow, which start the timer and move a lifecycle observer onto
 * the new activity. The timer coroutine counts seconds on Dispatchers.Default until
 * rateShowTimeNeed, then runs onRateTimeDone on the main thread, and fullscreen ads pause it
 * through an Ads listener. Rate state lives in the "rate" and SINGLE_APP_RATE preference files,
 * and release stops the scope and detaches the listeners.
 */
package shared

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shared.ads.Ads
import shared.ads.AdsListener
import shared.rate.RateDialog
import shared.rate.RateListener
import shared.rate.RatesViewsRepo
import shared.remoteconfig.values.RemoteBoolean
import shared.remoteconfig.values.RemoteInt
import shared.remoteconfig.values.RemoteString
import shared.utils.isForeground

/**
 * context is read through weakContext for delay lookups but used directly for the session flag
 * check in resumeTimer; viewsRepo supplies the dialog model for the version chosen by
 * rcRateScreenView.
 */
class SharedRate(
    val context: Context,
    val viewsRepo: RatesViewsRepo
) {

    companion object {
        /**
         * Name of the preference file, and below it the key in that file, that tryShowByRatePlace
         * and resumeTimer check before doing anything; tryShowRateRightNow sets the key to true
         * when it has a dialog model to show.
         */
        const val SINGLE_APP_RATE = "SINGLE_APP_RATE"
        const val RATED_THIS_SESSION = "RATED_THIS_SESSION"

        /**
         * Tokens matched against the comma-separated rate_place value; a "timer" entry enables the
         * countdown.
         */
        const val start = "start"
        const val timer = "timer"

        /**
         * resumeTimer and setActivityForAutoShow only need this value to contain "timer", while
         * activityStartObserve needs it to equal "timer" exactly.
         */
        val rcRatePlace = RemoteString(
            key = "rate_place",
            default = timer
        )

        val rcRateEnable = RemoteBoolean(
            key = "rate",
            default = true
        )

        /**
         * Seconds of counted time before the first dialog; once isFirstShow is false in the "rate"
         * file, rcRateSecondDelaySec is used instead.
         */
        val rcRateFirstDelaySec = RemoteInt(
            key = "rate_first_delay_sec",
            default = 90
        )

        val rcRateSecondDelaySec = RemoteInt(
            key = "rate_second_delay_sec",
            default = 60
        )

        /**
         * Minimum seconds left on the countdown after a fullscreen ad closes, as applied in
         * onFullscreenClosed.
         */
        val rcRateAdsDelaySec = RemoteInt(
            key = "rate_ads_delay_sec",
            default = 20
        )

        val rcRateScreenView = RemoteInt(
            key = "rate_dialog_version",
            default = 1
        )

        val rcRateCrossTransparency = RemoteInt(
            key = "rate_cross_transparency",
            default = 100
        )

        /**
         * Singleton reached by the forwarders below; each forwarder does nothing while it is null.
         */
        var inst: SharedRate? = null

        fun setActivity(activity: AppCompatActivity?) {
            inst?.setActivity(activity)
        }

        fun setActivityForAutoShow(activity: AppCompatActivity?) {
            inst?.setActivityForAutoShow(activity)
        }

        fun unsetActivity(activity: AppCompatActivity) {
            inst?.unsetActivity(activity)
        }

        fun tryShowRateRightNow(rateListener: RateListener? = null) {
            inst?.tryShowRateRightNow(rateListener)
        }

        fun tryShowRateRightNow(activity: AppCompatActivity, rateListener: RateListener? = null) {
            inst?.tryShowRateRightNow(activity, rateListener)
        }

        /**
         * Reports through rateShowedLambda once on every path: false when the session flag is set,
         * when place is not listed or when inst is null, otherwise whatever
         * tryShowRateRightNowIfNotRated reports.
         */
        fun tryShowByRatePlace(
            place: String,
            activity: AppCompatActivity,
            rateDoneLambda: () -> Unit = {},
            rateShowedLambda: (Boolean) -> Unit = {} // true - rate showed false - not
        ) {
            val single = activity.getSharedPreferences(SINGLE_APP_RATE, Context.MODE_PRIVATE)
            if(single.getBoolean(RATED_THIS_SESSION, false) == true){
                if (SharedApp.appInterface.isDebug()) Log.d("RatePlace", "RATED_THIS_SESSION first return: ${rcRatePlace.get()}")
                rateShowedLambda(false)
                return
            }

            // Only the remote value is lowercased and its entries trimmed, so place must already
            // be lowercase; for example "Start, timer" gives "start" and " timer", which match
            // "start" and "timer".
            val places = rcRatePlace.get().lowercase().split(",")
            for(placeOneIn in places){
                if (placeOneIn.trim() == place) {
                    if (SharedApp.appInterface.isDebug()) Log.d("RatePlace", "tryShowByRatePlace: ${rcRatePlace.get()}")
                    inst?.tryShowRateRightNowIfNotRated(activity, null, rateDoneLambda, rateShowedLambda) ?: rateShowedLambda(false)
                    return
                }
            }

            if (SharedApp.appInterface.isDebug()) Log.d("RatePlace", "$place is not in ratePlace: ${rcRatePlace.get()}")
            rateShowedLambda(false)
        }
    }

    val weakContext = WeakReference(context)
    val coroutineScope = CoroutineScope(Dispatchers.Default)
    /**
     * Seconds the timer must count before a timed show; overwritten by updateRateShowTimeNeed.
     */
    private var rateShowTimeNeed = 90
    private var onRateTimeDone : (() -> Unit)? = null
    /**
     * Seconds counted so far; kept across pauses, reset only by restartTimer, and moved back by
     * onFullscreenClosed.
     */
    private var rateShowTime = 0
    private var rateTimer : Job? = null
    var isDestroyed = false
        private set // disable changes from outside (only init for this class)
    /**
     * True once resumeTimer has started a loop; blocks a second loop until pauseTimer clears it,
     * and the loop does not clear it when the count is reached.
     */
    var isResumed = false
    /**
     * Set by tryShowRateRightNow; once true, resumeTimer starts no loop and tryShowRateInTimer
     * shows nothing for the life of this instance.
     */
    private var isShowedInSession = false
    private var isRateFirstShow = true

    /**
     * Held weakly so this object does not keep a finished activity alive.
     */
    private var activity: WeakReference<AppCompatActivity> = WeakReference(null)

    /**
     * Resumes the timer in a coroutine, then moves the start observer off the previous activity so
     * only one activity's onStart triggers timed shows.
     */
    fun setActivity(newActivity: AppCompatActivity?) {
        coroutineScope.launch {
            resumeTimer()
        }
        activity.get()?.lifecycle?.removeObserver(activityStartObserve)
        activity = WeakReference(newActivity)
        activity.get()?.lifecycle?.addObserver(activityStartObserve)
    }

    /**
     * Does nothing unless rate is enabled and rate_place contains "timer". Unlike setActivity, it
     * also arms onRateTimeDone, which the loop runs once when the count is reached; the enable
     * flag is read again then because the remote value can change meanwhile.
     */
    fun setActivityForAutoShow(newActivity: AppCompatActivity?) {
        if(rcRateEnable.get() == true
           && rcRatePlace.get().contains(SharedRate.timer) == true) {
            coroutineScope.launch {
                resumeTimer()
            }
            activity.get()?.lifecycle?.removeObserver(activityStartObserve)
            activity = WeakReference(newActivity)
            activity.get()?.lifecycle?.addObserver(activityStartObserve)

            onRateTimeDone = {
                if (rcRateEnable.get() == true) {
                    tryShowRateInTimer()
                }
            }
        }
    }

    /**
     * Clears only when the given activity is the registered one, so a late call from an older
     * activity cannot detach a newer one.
     */
    fun unsetActivity(newActivity: AppCompatActivity) {
        if (activity.get() == newActivity) {
            activity.get()?.lifecycle?.removeObserver(activityStartObserve)
            activity.clear()
        }
    }

    /**
     * Runs on IO because it reads preferences; with the defaults, 90 seconds are needed before the
     * first show and 60 after isFirstShow has been written false.
     */
    suspend fun updateRateShowTimeNeed() {
        withContext(Dispatchers.IO) {
            weakContext.get()?.let {
                val sp = it.getSharedPreferences("rate", Context.MODE_PRIVATE)
                isRateFirstShow = sp?.getBoolean("isFirstShow", true) ?: true
                rateShowTimeNeed = if(isRateFirstShow) rcRateFirstDelaySec.get() else rcRateSecondDelaySec.get()
            }
        }
    }

    /**
     * Uses exact equality, unlike the contains checks elsewhere, so a list such as "start,timer"
     * does not trigger shows on activity start.
     */
    private val activityStartObserve = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            if(rcRatePlace.get() == SharedRate.timer)
                tryShowRateInTimer()
        }
    }

    /**
     * Zeroes the count between pause and resume so the next loop counts the full delay again.
     */
    suspend fun restartTimer() {
        pauseTimer()
        rateShowTime = 0
        resumeTimer()
    }

    /**
     * Returns early when timer places are off or the session flag is set. Otherwise each call
     * registers change listeners on both delay values, refreshes the needed delay, then starts at
     * most one loop when nothing blocks it and no rating is recorded.
     */
    suspend fun resumeTimer() {
        if(rcRatePlace.get().contains(SharedRate.timer) != true ) {
            return
        }

        val sps = context.getSharedPreferences(SINGLE_APP_RATE, Context.MODE_PRIVATE)
        if(sps.getBoolean(RATED_THIS_SESSION, false) == true) {
            return
        }

        weakContext.get()?.let {
            rcRateFirstDelaySec.onValueChanged {
                coroutineScope.launch {
                    updateRateShowTimeNeed()
                }
            }
            rcRateSecondDelaySec.onValueChanged {
                coroutineScope.launch {
                    updateRateShowTimeNeed()
                }
            }
            updateRateShowTimeNeed()

            // The lock makes the isResumed check and the start of the job one step, since
            // setActivity, the ads listener and restartTimer launch this from separate coroutines.
            synchronized(this@SharedRate) {
            if (!isResumed && !isShowedInSession && !isFullscreenAd) {
                val sp = it.getSharedPreferences("rate", Context.MODE_PRIVATE)
                val isDone = sp?.getBoolean("isRateDone", false) ?: false
                if (SharedApp.appInterface.isDebug()) Log.e("AppRate", "resumeTimer isRateDone " + isDone)
                if (!isDone) {
                    isResumed = true
                    rateTimer?.cancel()
                    // Ticks once a second; for example, needing 90 with 85 counted, five more
                    // ticks reach 90, the callback is posted and the job cancels itself.
                    rateTimer = coroutineScope.launch {
                        while (isActive) {
                            delay(1000)
                            rateShowTime++
                            if (rateShowTime >= rateShowTimeNeed) {
                                // launched outside the timer job so cancelling the timer does not cancel it
                                coroutineScope.launch(Dispatchers.Main) {
                                    // Runs on the main thread because the callback can show a
                                    // dialog, and is cleared so it runs only once.
                                    onRateTimeDone?.invoke()
                                    onRateTimeDone = null
                                }
                                // Cancelling its own job ends the loop at the next isActive check
                                // or delay.
                                rateTimer?.cancel()
                                rateTimer = null
                            }
                            if (SharedApp.appInterface.isDebug()) Log.d(
                                "SessionRate",
                                "rateTimer " + rateShowTime + " / " + rateShowTimeNeed
                            )
                        }
                    }
                }
            }
            }
            if (SharedApp.appInterface.isDebug()) Log.e("AppRate", "resumeTimer isResumed " + isResumed)
        }
    }

    /**
     * Clears isResumed so a later resumeTimer can start a fresh loop that continues from the kept
     * count.
     */
    fun pauseTimer() {
        rateTimer?.cancel()
        rateTimer = null
        isResumed = false
    }

    /**
     * Pauses counting while a fullscreen ad is on screen; isFullscreenAd also stops resumeTimer
     * from starting a loop until the ad closes.
     */
    private val adsListener = object : AdsListener {
        override fun onFullscreenShowed() {
            super.onFullscreenShowed()
            isFullscreenAd = true
            pauseTimer()
        }

        override fun onFullscreenClosed() {
            super.onFullscreenClosed()
            // Leaves at least rate_ads_delay_sec to go after an ad: with need 90, count 85 and
            // delay 20, only 5 remain, so the count moves back to 70; a count further from the end
            // is unchanged.
            if(rateShowTimeNeed - rateShowTime <= rcRateAdsDelaySec.get()){
                rateShowTime = rateShowTimeNeed - rcRateAdsDelaySec.get()
            }

            isFullscreenAd = false
            coroutineScope.launch {
                resumeTimer()
            }
        }
    }

    /**
     * Registered for the life of the instance; release removes it.
     */
    init {
        Ads.addListener(adsListener)
    }

    /**
     * Set by the ads listener while a fullscreen ad shows; resumeTimer starts no loop while it is
     * true.
     */
    private var isFullscreenAd = false

    /**
     * Reports through rateShowedLambda once on each path. When the "rate" file already records a
     * rating it calls rateDoneLambda and reports false; when this instance or the activity is
     * destroyed it only reports false.
     */
    fun tryShowRateRightNowIfNotRated(activity: AppCompatActivity, rateListener: RateListener? = null, rateDoneLambda: () -> Unit = {}, rateShowedLambda: (Boolean) -> Unit = {}): Boolean {
        if (SharedApp.appInterface.isDebug()) Log.e("AppRate", "tryShowRateRightNowIfNotRated")
        if(!isDestroyed && !activity.isDestroyed) {
            val sp = activity.getSharedPreferences("rate", Context.MODE_PRIVATE)
            val isDone = sp?.getBoolean("isRateDone", false) ?: false
            if (SharedApp.appInterface.isDebug()) Log.e("AppRate", "tryShowRateRightNowIfNotRated isRateDone " + isDone)
            if (!isDone) {
                val showed = tryShowRateRightNow(activity, rateListener, rateDoneLambda)
                rateShowedLambda(showed)
                return showed
            }
            rateDoneLambda()
        }
        rateShowedLambda(false)
        return false
    }

    /**
     * Marks the session as shown before asking viewsRepo, so even a null model stops later timed
     * shows. With a model it writes the session flag and isFirstShow false, so the next delay is
     * the second one, then shows the dialog and stops the timer.
     */
    fun tryShowRateRightNow(activity: AppCompatActivity, rateListener: RateListener? = null, rateDoneLambda: () -> Unit = {}): Boolean {
        if (SharedApp.appInterface.isDebug()) Log.e("AppRate", "tryShowRateRightNow")
        if(!isDestroyed && !activity.isDestroyed) {
            isShowedInSession = true
            viewsRepo.getRate(activity, rcRateScreenView.get())?.let { rateModel ->
                val rd = RateDialog(activity, rateModel)
                rateListener?.let { rd.addListener(it) }
                val sp = activity.getSharedPreferences("rate", Context.MODE_PRIVATE)
                val sps = activity.getSharedPreferences(SINGLE_APP_RATE, Context.MODE_PRIVATE)
                // isRateDone is set only on an actual rating, not on closing; once set,
                // tryShowRateRightNowIfNotRated and resumeTimer skip the dialog.
                rd.onRate = {
                    sp?.edit()?.putBoolean("isRateDone", true)?.commit()
                    if (SharedApp.appInterface.isDebug()) Log.e("AppRate", "tryShowRateRightNow onRate")
                    rateTimer?.cancel()
                }
                rd.onRateClosed = {
                    rateDoneLambda()
                }
                sps?.edit()?.putBoolean(RATED_THIS_SESSION, true)?.apply()
                sp?.edit()?.putBoolean("isFirstShow", false)?.commit()
                isRateFirstShow = false
                rd.tryShow(activity)
                rateTimer?.cancel()
                rateTimer = null
                // Runs any pending timed callback now; since isShowedInSession is already true,
                // the callback armed by setActivityForAutoShow returns without showing a second
                // dialog.
                onRateTimeDone?.invoke()
                onRateTimeDone = null
                return true
            }
        }
        return false
    }

    /**
     * Uses the registered activity and returns false when none is held.
     */
    fun tryShowRateRightNow(rateListener: RateListener? = null): Boolean {
        activity.get()?.let {ac ->
            return tryShowRateRightNow(ac, rateListener)
        }
        return false
    }

    /**
     * Shows only for a foreground activity, after the count reaches the need and when nothing has
     * been shown this session, and still goes through the isRateDone check.
     */
    fun tryShowRateInTimer(rateListener: RateListener? = null): Boolean {
        activity.get()?.let { ac ->
            if(ac.isForeground() && !isShowedInSession && rateShowTime >= rateShowTimeNeed) {
                return tryShowRateRightNowIfNotRated(ac, rateListener)
            }
        }
        return false
    }

    /**
     * Removes the ads listener on every call but cancels the scope and detaches the observer only
     * once; afterwards the show methods return false.
     */
    fun release() {
        Ads.removeListener(adsListener)
        if(!isDestroyed) {
            isDestroyed = true
            onRateTimeDone = null
            rateTimer?.cancel()
            rateTimer = null
            coroutineScope.cancel()
            activity.get()?.lifecycle?.removeObserver(activityStartObserve)
        }
    }
}
