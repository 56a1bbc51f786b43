// Stand-in for AdMob's native ads (com.google.android.gms.ads.nativead and AdLoader): a native ad loads at once,
// with no network and no content; its views are plain, empty containers.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.Ad

class NativeAd internal constructor(val adUnitId: String) : Ad() {
    /** Holds nothing to free. */
    fun destroy() {}
}

class NativeAdOptions private constructor() {
    class Builder {
        fun build() = NativeAdOptions()
    }
}

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
