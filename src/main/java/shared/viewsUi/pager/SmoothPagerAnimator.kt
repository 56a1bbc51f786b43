/*
 * Animates page switches with a fade, slight scaling and a horizontal slide, and blocks further
 * switches for a fixed time after each show. transition hides the old page and shows the new one.
 * When a view implements PageWrapper, the animations report phases to it: hide and show at once,
 * hidden and showed from the end actions. hide raises the block flag, a runnable posted on the
 * main looper from show clears it, and release raises it again.
 */
package shared.viewsUi.pager

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

class SmoothPagerAnimator : PagerAnimator {
    private var inputBlock = false
    private val mainHandler = Handler(Looper.getMainLooper())
    override fun isInputBlock() : Boolean { return inputBlock }

    override var pager: Pager? = null
    /**
     * Multiplies the 40 px slide offset; e.g. 1.5 starts the new page 60 px to the side.
     */
    var showForce: Float = 1f

    var showDurationMs        = 500L
    var hideDurationMs        = 300L
    var showDelayMs           = 300L
    var hideDelayMs           = 0L
    /**
     * Counted from show, not from the end of the animation: the default 500 ms ends before the 300
     * ms delay plus 500 ms fade is done.
     */
    var inputBlockDurationMs = 500L
    var isTranslationXY       = true


    override fun transition(
        pageOld: View?,
        pageNew: View?,
        invert: Boolean,
        ignoreInputBlock: Boolean
    ) : Boolean {
        if (inputBlock && !ignoreInputBlock) return false

        // Cancelled here and posted again by show, so the block window restarts with each shown
        // page.
        mainHandler.removeCallbacks(canSwitchPageRunnable)

        pageOld?.run {
            hide(this, invert)
        }

        pageNew?.run {
            show(this, invert)
        }

        return true
    }

    override fun hide(page: View, invert: Boolean) {
        val pageWrapper = page as? PageWrapper

        // Blocking starts with the hide; only the runnable posted from show clears it.
        inputBlock = true
        page.clearAnimation()
        page
            .animate()
            .alpha(0f)
            .scaleX(0.99f)
            .scaleY(0.99f)
            .setDuration(hideDurationMs)
            .setStartDelay(hideDelayMs)
            .withEndAction {
                // Goes GONE only after the fade, so the old page stays on screen while its alpha
                // drops.
                page.visibility = View.GONE
                pageWrapper?.hidden()
        }

        // hide is reported before the animation starts; hidden waits for the end action.
        pageWrapper?.hide()
    }

    override fun show(page: View, invert: Boolean) {
        val pageWrapper = page as? PageWrapper

        // Forward moves slide in from the right (+40), backward moves from the left (-40).
        val translation = if (invert) -1f else 1f

        page.clearAnimation()
        // The start state is applied before VISIBLE so the page does not flash at full opacity.
        page.alpha = 0f
        if (isTranslationXY)
            page.translationX = showForce * 40f * translation
        else
            page.x = showForce * 40f * translation
        page.scaleX = 1.01f
        page.scaleY = 1.01f
        page.visibility = View.VISIBLE

        page.animate().let {
            it
                .alpha(1f)
                .setDuration(showDurationMs)
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(showDelayMs)
                .setInterpolator(LinearOutSlowInInterpolator())
            if (isTranslationXY)
                it.translationX(0f)
            else
                it.x(0f)
            it.withEndAction {
                pageWrapper?.showed()
            }
        }

        // show is reported at once; showed follows after showDelayMs plus showDurationMs, 800 ms
        // by default.
        pageWrapper?.show()

        openingPage = page

        mainHandler.removeCallbacks(canSwitchPageRunnable)
        // With the defaults, switching is allowed again 500 ms after this call.
        mainHandler.postDelayed(canSwitchPageRunnable, inputBlockDurationMs)
    }


    var openingPage: View? = null

    /**
     * Only clears the flag and touches no views.
     */
    val canSwitchPageRunnable: Runnable = Runnable {
        inputBlock = false
    }


    override fun release() {
        // Raises the block, so this instance refuses transitions unless ignoreInputBlock is
        // passed.
        inputBlock = true
    }
}
