/*
 * A FrameLayout that hides or shows itself based on the premium flag. It registers as a listener
 * on construction, reads its isInvert attribute, and recomputes its visibility on every change.
 */
package shared.premium

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.seldenex.shared.R

class PremiumView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet),
    PremiumListener {
    private var isInvert = false

    init {
        // addListener calls back immediately, before isInvert is read, so updateView runs again
        // once the attribute is applied.
        Premium.addListener(this)

        context.obtainStyledAttributes(attributeSet, R.styleable.PremiumView).apply {
            isInvert = getBoolean(R.styleable.PremiumView_isInvert, isInvert)

            recycle()
        }

        updateView()
    }

    override fun onPremiumChanged(isPremium: Boolean, isPremiumForTime: Boolean) {
        updateView()
    }

    fun updateView() {
        val isPremium = Premium.isPremium()

        // By default the view shows only to non-premium users; isInvert makes it show only to
        // premium users.
        visibility = if ((if (isInvert) isPremium else !isPremium)) {
            GONE
        } else {
            VISIBLE
        }
    }
}
