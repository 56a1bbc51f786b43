package shared.viewsUi

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.LinearLayout

import com.seldenex.shared.R

/**
 * A LinearLayout that offsets its content by the system-bar and keyboard insets. Flags come from
 * its XML attributes and are stored in a private Insets helper, which does all the work when a
 * window-insets dispatch arrives. The helper records the view's original padding and margins on
 * its first call, and offsets are always added to those recorded values.
 */
class InsetLinear(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {
    private val insets = Insets()

    init {
        val styledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.InsetLinear)
        insets.insetMethod = styledAttributes.getInt(
            R.styleable.InsetLinear_insetMethod,
            0
        ) // 0 - Padding, 1 - Margin

        // The order matters here. isAll sets the four side flags first, and the later per-side
        // reads default to those flags, so an explicit false on one side can still switch that
        // side off.
        if (styledAttributes.getBoolean(R.styleable.InsetLinear_isAll, false)) {
            insets.isTop = true
            insets.isBottom = true
            insets.isLeft = true
            insets.isRight = true
        }

        // isAllIme covers only the top and bottom, because the helper adds keyboard insets only on
        // those two sides.
        if (styledAttributes.getBoolean(R.styleable.InsetLinear_isAllIme, false)) {
            insets.isTopIme = true
            insets.isBottomIme = true
        }

        insets.isTop = styledAttributes.getBoolean(R.styleable.InsetLinear_isTop, insets.isTop)
        insets.isBottom =
            styledAttributes.getBoolean(R.styleable.InsetLinear_isBottom, insets.isBottom)
        insets.isLeft = styledAttributes.getBoolean(R.styleable.InsetLinear_isLeft, insets.isLeft)
        insets.isRight = styledAttributes.getBoolean(R.styleable.InsetLinear_isRight, insets.isRight)
        insets.isTopIme =
            styledAttributes.getBoolean(R.styleable.InsetLinear_isTopIme, insets.isTopIme)
        insets.isBottomIme =
            styledAttributes.getBoolean(R.styleable.InsetLinear_isBottomIme, insets.isBottomIme)
        insets.emulateTop =
            styledAttributes.getBoolean(R.styleable.InsetLinear_emulateTop, insets.emulateTop)

        styledAttributes.recycle()
    }

    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets? {
        return this.insets.onApplyWindowInsets(insets, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This requests a dispatch after attachment, because onApplyWindowInsets is what sets the
        // padding or margin.
        requestApplyInsets()
    }
}
