/*
 * Pads or margins a FrameLayout by the system-bar and keyboard inset sizes, according to flags
 * read from its XML attributes. The constructor copies the attributes into a private Insets
 * helper, and each window-insets dispatch is handed to that helper, which changes the view and
 * returns the insets unchanged. onAttachedToWindow asks for a fresh dispatch so that the view gets
 * insets once it is in a window.
 */
package shared.viewsUi

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout

import com.seldenex.shared.R

class Inset(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private val insets = Insets()

    init {
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.Inset)
        // Insets checks only for 0, so 0 gives padding and any other value gives margin.
        insets.insetMethod = styledAttributes.getInt(
            R.styleable.Inset_insetMethod,
            0
        ) // 0 - Padding, 1 - Margin

        // isAll is applied before the per-side attributes are read, and each of those uses the
        // current flag as its default, so isAll with isTop set to false still leaves the top off.
        if (styledAttributes.getBoolean(R.styleable.Inset_isAll, false)) {
            insets.isTop = true
            insets.isBottom = true
            insets.isLeft = true
            insets.isRight = true
        }

        if (styledAttributes.getBoolean(R.styleable.Inset_isAllIme, false)) {
            insets.isTopIme = true
            insets.isBottomIme = true
        }

        insets.isTop = styledAttributes.getBoolean(R.styleable.Inset_isTop, insets.isTop)
        insets.isBottom = styledAttributes.getBoolean(R.styleable.Inset_isBottom, insets.isBottom)
        insets.isLeft = styledAttributes.getBoolean(R.styleable.Inset_isLeft, insets.isLeft)
        insets.isRight = styledAttributes.getBoolean(R.styleable.Inset_isRight, insets.isRight)
        insets.isTopIme = styledAttributes.getBoolean(R.styleable.Inset_isTopIme, insets.isTopIme)
        insets.isBottomIme =
            styledAttributes.getBoolean(R.styleable.Inset_isBottomIme, insets.isBottomIme)
        insets.emulateTop =
            styledAttributes.getBoolean(R.styleable.Inset_emulateTop, insets.emulateTop)

        styledAttributes.recycle()
    }

    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets? {
        return this.insets.onApplyWindowInsets(insets, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        requestApplyInsets()
    }
}
