/*
 * Declares the contract an ad backend implements: loading, showing and releasing banner,
 * repeatable, splash, rewarded and app-return ads, with Boolean callbacks reporting the outcome.
 * The app-return methods, resetAdShowInterval and onAdsAllowed have default bodies, so
 * implementations may skip them.
 */
package shared.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View

interface AdsAdapter {
    fun beginAdapter(context: Context, onComplete: ((Boolean) -> Unit)? = null)

    fun getBannerView(context: Context): View?

    fun tryBeginRepeatable(context: Context)

    fun isRepeatableReady(ignoreTimer: Boolean): Boolean

    fun withRepeatableReady(ignoreTimer: Boolean, onReady: (() -> Unit)? = null)

    fun setRepeatableInterval(sec: Int)

    fun tryShowRepeatable(
        activity: Activity,
        ignoreTimer: Boolean = false,
        onShowed: (() -> Unit)? = null,
        onComplete: ((Boolean) -> Unit)? = null
    ): Boolean

    fun releaseRepeatable()

    fun tryBeginSplash(context: Context, onComplete: ((Boolean) -> Unit)? = null)

    fun tryShowSplash(activity: Activity, onComplete: ((Boolean) -> Unit)? = null)

    fun releaseSplash()

    fun tryBeginRewarded(context: Context)

    fun tryShowRewarded(
        activity: Activity,
        onComplete: ((Boolean, Boolean) -> Unit)? = null
    ): Boolean

    fun onAttached()

    fun release()

    /**
     * The default body is empty, so an implementation that does not override it never invokes
     * onComplete.
     */
    fun tryBeginAppReturn(
        app: Application,
        expireTimeMinutes: Int = 240,
        onComplete: ((Boolean) -> Unit)? = null
    ) { }

    fun updateAppReturnAds()

    fun tryShowAppReturn(
        activity: Activity,
        onComplete: ((Boolean) -> Unit)? = null,
        forceShow: Boolean = false
    ) { }

    /**
     * Returns a function instead of acting directly; the default returns an empty lambda, so
     * invoking the result does nothing.
     */
    fun resetAdShowInterval(): () -> Unit = { }

    fun onAdsAllowed() { }
}
