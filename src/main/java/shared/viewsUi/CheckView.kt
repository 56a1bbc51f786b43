package shared.viewsUi

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Shows its content while checked and hides it otherwise. */
open class CheckView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var isChecked = false
        private set

    fun setCheck(checked: Boolean, animate: Boolean) {
        isChecked = checked
        animate().cancel()
        if (animate) animate().alpha(if (checked) 1f else 0f).setDuration(200).start()
        else alpha = if (checked) 1f else 0f
    }
}
