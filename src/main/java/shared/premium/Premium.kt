/*
 * Keeps the app's premium state in a process-wide singleton backed by SharedPreferences, either as
 * a permanent flag or as a timed grant with start and end times in epoch seconds. first() loads
 * prefs and must run before setPremium or setPremiumForTime, which use prefs with !!. Both setters
 * write the preferences and then call updateIsPremium. That method rereads them, clears grants
 * outside their window, writes the result back and notifies listeners when either flag changed. A
 * Timer fires at the end of a timed grant and posts setPremium(false) to the main thread.
 */
package shared.premium

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import java.util.Timer
import java.util.TimerTask

object Premium {
    var prefs: SharedPreferences? = null
    val TAG get() = "Inemu.${Premium::class.simpleName}"

    private var isPremium = false
    private var isPremiumForTime = false

    fun isPremium() = isPremium
    fun isPremiumForTime() = isPremiumForTime

    /**
     * Epoch seconds of the timed grant's bounds; 0 means unset, and both are reset to 0 whenever
     * the grant is cleared.
     */
    private var premiumStartTimeSec = 0L
    private var premiumEndTimeSec = 0L
    /**
     * Holds the single pending end-of-grant timer; each place that schedules one cancels the
     * previous one first.
     */
    var timerPremiumEnd: Timer? = null
    private val listeners = mutableListOf<PremiumListener>()

    /** fun first(context: Context) */
    fun first(context: Context) {
        // Only the first call loads state; later calls, even with another context, do nothing.
        if (prefs == null) {
            onLog?.invoke(TAG, "setPremium() first")
            prefs = context.getSharedPreferences("com.p.inemu.premiumapi", Context.MODE_PRIVATE)

            updateIsPremium()
        }
    }

    /** fun updateIsPremium() */
    private fun updateIsPremium() {
        onLog?.invoke(TAG, "updateIsPremium()")
        // The previous values are kept so listeners are notified only on an actual change.
        val prevIsPremium = isPremium
        val prevIsPremiumForTime = isPremiumForTime

        isPremium = prefs!!.getBoolean("isPremium", false)

        if (isPremium) {
            onLog?.invoke(TAG, "updateIsPremium() isPremium")
            isPremiumForTime = prefs!!.getBoolean("isPremiumForTime", false)

            if (isPremiumForTime) {
                onLog?.invoke(TAG, "updateIsPremium() isPremiumForTime")
                premiumStartTimeSec = prefs!!.getLong("start", 0)
                premiumEndTimeSec = prefs!!.getLong("end", 0)

                val timeSec = System.currentTimeMillis() / 1000
                val startTimeSec = premiumStartTimeSec
                val endTimeSec = premiumEndTimeSec

                // With both bounds set, the grant holds only inside start..end inclusive. For
                // example, start 1000 and end 1600 at now 1300 gives delaySec 300 and a 300000 ms
                // timer, while now 1700 clears everything.
                if (startTimeSec != 0L && endTimeSec != 0L) {
                    if (timeSec !in startTimeSec..endTimeSec) {
                        isPremium = false
                        isPremiumForTime = false
                        premiumStartTimeSec = 0
                        premiumEndTimeSec = 0
                    } else {
                        val delaySec = endTimeSec - timeSec

                        if (delaySec > 0) {
                            timerPremiumEnd?.cancel()
                            timerPremiumEnd = Timer().apply {
                                schedule(object : TimerTask() {
                                    override fun run() {
                                        timerPremiumEnd = null

                                        // TimerTask runs on a background thread, so the revocation
                                        // is posted to the main looper and setPremium and the
                                        // listeners run there.
                                        Handler(Looper.getMainLooper()).post {
                                            setPremium(false)
                                        }
                                    }
                                }, delaySec * 1000)
                            }
                        }
                    }
                } else if (startTimeSec != 0L) {
                    // With only a start time, premium is kept unless the current time is still
                    // before the start.
                    if (timeSec < startTimeSec) {
                        isPremium = false
                        isPremiumForTime = false
                        premiumStartTimeSec = 0
                        premiumEndTimeSec = 0
                    }
                } else {
                    // With no start time, isPremium stays true but the timed flag and bounds are
                    // dropped, so the grant becomes permanent.
                    isPremiumForTime = false
                    premiumStartTimeSec = 0
                    premiumEndTimeSec = 0
                }
            }
        } else {
            isPremiumForTime = false
        }

        // The normalized state is written back so the next read sees the cleared values.
        prefs!!.edit()
            .putBoolean("isPremium", isPremium)
            .putBoolean("isPremiumForTime", isPremiumForTime)
            .putLong("start", premiumStartTimeSec)
            .putLong("end", premiumEndTimeSec)
            .commit()

        if (isPremium != prevIsPremium || isPremiumForTime != prevIsPremiumForTime) {
            onLog?.invoke(TAG, "updateIsPremium() isPremium: $isPremium isPremiumForTime: $isPremiumForTime")
            // Iterates over a copy so a listener may add or remove listeners during its callback.
            listeners.toList().forEach { it.onPremiumChanged(isPremium, isPremiumForTime) }
        }
    }

    /** fun setPremium(isPremium: Boolean) */
    fun setPremium(isPremium: Boolean) {
        onLog?.invoke(TAG, "setPremium() isPremium: $isPremium")

        // A manual setting always discards any timed grant and its bounds.
        prefs!!.edit()
            .putBoolean("isPremium", isPremium)
            .putBoolean("isPremiumForTime", false)
            .putLong("start", 0)
            .putLong("end", 0)
            .commit()

        // Cancelling prevents a pending expiry from later revoking the state just set.
        timerPremiumEnd?.cancel()
        timerPremiumEnd = null

        updateIsPremium()
    }

    fun setPremiumForTime(delaySec: Long): Boolean {
        onLog?.invoke(TAG, "setPremiumForTime() delaySec: $delaySec")

        // A permanent grant is never downgraded to a timed one. An existing timed grant is
        // replaced, with its start reset to now.
        if (isPremium && !isPremiumForTime) return false

        val timeSec = System.currentTimeMillis() / 1000

        prefs!!.edit()
            .putBoolean("isPremium", true)
            .putBoolean("isPremiumForTime", true)
            .putLong("start", timeSec)
            .putLong("end", timeSec + delaySec)
            .commit()

        // For example, delaySec 3600 stores end = now + 3600 and schedules setPremium(false) after
        // 3600000 ms.
        if (delaySec > 0) {
            timerPremiumEnd?.cancel()
            timerPremiumEnd = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        timerPremiumEnd = null

                        Handler(Looper.getMainLooper()).post {
                            setPremium(false)
                        }
                    }
                }, delaySec * 1000)
            }
        }

        // Rereads the new window and, since now lies inside it, replaces the timer above with its
        // own for the same remaining delay.
        updateIsPremium()
        return true
    }

    /** var onLog: ((TAG: String, message: String) -> Unit)? */
    var onLog: ((String, String) -> Unit)? = null

    fun addListener(listener: PremiumListener, invokeRightNow: Boolean = true) {
        // A listener already registered is ignored, so it gets no second immediate callback.
        if (!listeners.contains(listener)) {
            listeners.add(listener)

            if (invokeRightNow) {
                listener.onPremiumChanged(isPremium, isPremiumForTime)
            }
        }
    }

    fun removeListener(listener: PremiumListener) {
        listeners.remove(listener)
    }
}
