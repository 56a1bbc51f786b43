/*
 * Implements AdsAdapter with no ads. Each callback that a begin or show method takes is invoked at
 * once with false on the calling thread, before the method returns, and the banner is null.
 */
package shared.ads

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * The adapter while no ad network is attached: it has no ads, so every show reports false.
 */
class DummyAdsAdapter : AdsAdapter {
    override fun beginAdapter(context: Context, onComplete: ((Boolean) -> Unit)?) {
        onComplete?.invoke(false)
    }

    override fun tryBeginRepeatable(context: Context) {}

    override fun getBannerView(context: Context): View? = null

    override fun isRepeatableReady(ignoreTimer: Boolean) = false

    /**
     * onReady is dropped, since isRepeatableReady is false for either ignoreTimer value.
     */
    override fun withRepeatableReady(ignoreTimer: Boolean, onReady: (() -> Unit)?) {}

    override fun setRepeatableInterval(sec: Int) {}

    override fun tryShowRepeatable(
        activity: Activity,
        ignoreTimer: Boolean,
        onShowed: (() -> Unit)?,
        onComplete: ((Boolean) -> Unit)?
    ): Boolean {
        onComplete?.invoke(false)
        // The return value is false as well as the callback, so callers that check either one see
        // no show.
        return false
    }

    override fun releaseRepeatable() {}

    override fun tryBeginSplash(context: Context, onComplete: ((Boolean) -> Unit)?) {
        onComplete?.invoke(false)
    }

    override fun tryShowSplash(activity: Activity, onComplete: ((Boolean) -> Unit)?) {
        onComplete?.invoke(false)
    }

    override fun releaseSplash() {}

    override fun tryBeginRewarded(context: Context) {}

    override fun tryShowRewarded(activity: Activity, onComplete: ((Boolean, Boolean) -> Unit)?): Boolean {
        // Both booleans of the callback are false, and the method returns false like
        // tryShowRepeatable.
        onComplete?.invoke(false, false)
        return false
    }

    override fun onAttached() {}

    override fun release() {}

    override fun updateAppReturnAds() {}
}
