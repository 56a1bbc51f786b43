/*
 * Hosts an ad banner in a FrameLayout. Each constructor asks Ads for a banner view and retries
 * once after 4000 ms if none was added. It registers a listener that shows or hides the layout as
 * ads are enabled or disabled, and drops that listener when the owning lifecycle is destroyed.
 */
package shared.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class BannerView : FrameLayout {
    var view: View? = null

    val adsListener = object : AdsListener {
        override fun onAdsStateChanged(isEnabled: Boolean) {
            if (isEnabled) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    val activityLifecycleListener = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            // This runs only when the context is a LifecycleOwner; otherwise the owner must call
            // release() itself.
            release()
        }
    }

    constructor(context: Context) : super(context) {
        tryCreate()
        if (view == null) {
            postDelayed({ tryCreate() }, 4000)
        }
        Ads.addListener(adsListener)
        (context as? LifecycleOwner)?.let { it.lifecycle?.addObserver(activityLifecycleListener) }
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        tryCreate()
        if (view == null) {
            postDelayed({ tryCreate() }, 4000)
        }
        Ads.addListener(adsListener)
        (context as? LifecycleOwner)?.let { it.lifecycle?.addObserver(activityLifecycleListener) }
    }

    private fun tryCreate() {
        // The null check means repeated calls add at most one banner.
        if (view == null && Ads.isCanLoad()) {
            view = Ads.getBannerView(context)
            view?.let { addView(it) }
        }
    }

    fun release() {
        Ads.removeListener(adsListener)
    }
}
