/*
 * A frame that shows its checked state by alpha: setCheck stores the state, then fades over 200 ms
 * or jumps.
 */
package shared.viewsUi

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Shows itself while checked and hides otherwise; it starts unchecked. */
open class CheckView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var isChecked = false
        private set

    init { alpha = 0f }

    fun setCheck(checked: Boolean, animate: Boolean) {
        isChecked = checked
        // Stops a fade still running, so it cannot override the new state.
        animate().cancel()
        if (animate) animate().alpha(if (checked) 1f else 0f).setDuration(200).start()
        else alpha = if (checked) 1f else 0f
    }
}
