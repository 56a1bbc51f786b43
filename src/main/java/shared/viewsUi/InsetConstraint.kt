package shared.viewsUi

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets

import androidx.constraintlayout.widget.ConstraintLayout

import com.seldenex.shared.R

/**
 * Applies system-bar and keyboard insets to a ConstraintLayout as padding or margin, chosen by XML
 * attributes. The constructor copies the attributes into a private Insets helper.
 * onApplyWindowInsets passes every dispatch to that helper, which works out the offsets and
 * applies them to this view. Attaching to a window requests a new dispatch, so sizes are computed
 * once the view is attached.
 */
class InsetConstraint(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private val insets = Insets()

    init {
        val styledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.InsetConstraint)
        // The default of 0 selects padding, and the helper treats any non-zero value as margin.
        insets.insetMethod = styledAttributes.getInt(
            R.styleable.InsetConstraint_insetMethod,
            0
        ) // 0 - Padding, 1 - Margin

        // The group flags must be set before the individual ones. Each individual read falls back
        // to the flag as it stands, so explicit per-side attributes override isAll and isAllIme,
        // while missing ones inherit from them.
        if (styledAttributes.getBoolean(R.styleable.InsetConstraint_isAll, false)) {
            insets.isTop = true
            insets.isBottom = true
            insets.isLeft = true
            insets.isRight = true
        }

        if (styledAttributes.getBoolean(R.styleable.InsetConstraint_isAllIme, false)) {
            insets.isTopIme = true
            insets.isBottomIme = true
        }

        insets.isTop = styledAttributes.getBoolean(R.styleable.InsetConstraint_isTop, insets.isTop)
        insets.isBottom =
            styledAttributes.getBoolean(R.styleable.InsetConstraint_isBottom, insets.isBottom)
        insets.isLeft =
            styledAttributes.getBoolean(R.styleable.InsetConstraint_isLeft, insets.isLeft)
        insets.isRight =
            styledAttributes.getBoolean(R.styleable.InsetConstraint_isRight, insets.isRight)
        insets.isTopIme =
            styledAttributes.getBoolean(R.styleable.InsetConstraint_isTopIme, insets.isTopIme)
        insets.isBottomIme =
            styledAttributes.getBoolean(R.styleable.InsetConstraint_isBottomIme, insets.isBottomIme)
        insets.emulateTop =
            styledAttributes.getBoolean(R.styleable.InsetConstraint_emulateTop, insets.emulateTop)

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
