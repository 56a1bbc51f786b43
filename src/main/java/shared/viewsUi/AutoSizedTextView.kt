package shared.viewsUi

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

/** A text view whose text shrinks to fit its bounds; its text size is the largest it takes. */
open class AutoSizedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init { fitUpTo(textSize) }

    override fun setTextSize(unit: Int, size: Float) {
        // With auto-size on, the size would be ignored: it becomes the new largest size instead.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
        super.setTextSize(unit, size)
        fitUpTo(textSize)
    }

    private fun fitUpTo(maxPx: Float) {
        val max = maxPx.toInt().coerceAtLeast(2)
        val min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6f, resources.displayMetrics).toInt().coerceIn(1, max - 1)
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, min, max, 1, TypedValue.COMPLEX_UNIT_PX)
    }
}
