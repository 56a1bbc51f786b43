// Stand-in for RealtimeBlurView (com.github.mmin18.widget): a view that paints its overlay colour over what lies
// behind it; it does not blur.
package com.github.mmin18.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class RealtimeBlurView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /** The layout's realtimeOverlayColor (a colour or a colour resource), else a translucent white. */
    private val overlayColor = attrs?.let { a ->
        (0 until a.attributeCount).firstOrNull { a.getAttributeName(it) == "realtimeOverlayColor" }?.let { i ->
            val res = a.getAttributeResourceValue(i, 0)
            if (res != 0) context.getColor(res) else a.getAttributeIntValue(i, DEFAULT_OVERLAY)
        }
    } ?: DEFAULT_OVERLAY

    override fun onDraw(canvas: Canvas) = canvas.drawColor(overlayColor)

    private companion object {
        const val DEFAULT_OVERLAY = 0x99FFFFFF.toInt()
    }
}
