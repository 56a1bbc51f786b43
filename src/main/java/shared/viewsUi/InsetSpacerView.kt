package shared.viewsUi

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout

import androidx.core.view.WindowInsetsCompat

import com.seldenex.shared.R

/**
 * Sizes its own height or width to match one system-bar inset, so it can be used as a spacer in a
 * layout. The direction attribute selects top, bottom, right or left. Top and bottom set the
 * height, and any other value sets the width. Each dispatch rewrites the layout params and returns
 * the insets untouched. After attaching, the view requests insets again at one, two and three
 * seconds, while it stays attached.
 */
class InsetSpacerView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    companion object {
        private const val insetDirectionToUseTop = 0
        private const val insetDirectionToUseBottom = 1
        private const val insetDirectionToUseRight = 2
        private const val insetDirectionToUseLeft = 3
    }

    /**
     * The default of -1 matches no direction, so the size comes out as 0 and it is applied to the
     * width, since -1 is not a vertical direction.
     */
    var insetDirection: Int = -1
        private set
    var emulateInsets: Boolean = false
        private set

    init {
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.InsetSpacerView)
        insetDirection =
            styledAttributes.getInteger(R.styleable.InsetSpacerView_isv_insetDirection, insetDirection)
        emulateInsets =
            styledAttributes.getBoolean(R.styleable.InsetSpacerView_isv_emulateInsets, emulateInsets)
        styledAttributes.recycle()
    }

    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets? {
        val insetSize = getInsetSize(insets)
        setInsetSize(insetSize)
        return insets
    }

    private fun getInsetSize(insets: WindowInsets?): Int {
        if (emulateInsets) {
            // Emulation returns the same value for every direction, even when no insets are passed
            // in.
            return getDpToPx(20)
        }

        if (insets == null) return 0
        val insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets)
        val systemInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
        return when (insetDirection) {
            insetDirectionToUseTop -> systemInsets.top
            insetDirectionToUseBottom -> systemInsets.bottom
            insetDirectionToUseRight -> systemInsets.right
            insetDirectionToUseLeft -> systemInsets.left
            else -> 0
        }
    }

    private fun setInsetSize(insetSize: Int) {
        val isVertical = (insetDirection == insetDirectionToUseTop || insetDirection == insetDirectionToUseBottom)
        val layoutParams = this.layoutParams
        if (isVertical) {
            layoutParams.height = insetSize
        } else {
            layoutParams.width = insetSize
        }
        // The params are assigned back so the view lays itself out again with the new size.
        this.layoutParams = layoutParams
    }

    private var onAttached = false
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onAttached = true
        requestApplyInsets()
        // Each delayed retry checks onAttached, so any retry that runs after onDetachedFromWindow
        // does nothing.
        postDelayed({ if (onAttached) requestApplyInsets() }, 1000)
        postDelayed({ if (onAttached) requestApplyInsets() }, 2000)
        postDelayed({ if (onAttached) requestApplyInsets() }, 3000)
    }

    override fun onDetachedFromWindow() {
        onAttached = false
        super.onDetachedFromWindow()
    }
}
