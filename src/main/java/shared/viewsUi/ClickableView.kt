package shared.viewsUi

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A frame used as a button: it dims while pressed. */
open class ClickableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    init { isClickable = true; isFocusable = true }

    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        alpha = if (pressed) 0.7f else 1f
    }
}
