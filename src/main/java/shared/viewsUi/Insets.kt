package shared.viewsUi

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

import androidx.core.view.WindowInsetsCompat

/**
 * Holds the inset flags for one view and, on each window-insets dispatch, turns them into padding
 * or margins. The view's starting padding and margins are captured once, and every later dispatch
 * adds that dispatch's inset sizes to those saved values.
 */
class Insets {
    var insetMethod = 0
    var initialPaddingLeft = 0
    var initialPaddingTop = 0
    var initialPaddingRight = 0
    var initialPaddingBottom = 0
    var initialMarginLeft = 0
    var initialMarginTop = 0
    var initialMarginRight = 0
    var initialMarginBottom = 0
    var isInitialStateRecorded = false

    var isTop = false
    var isBottom = false
    var isLeft = false
    var isRight = false
    var isTopIme = false
    var isBottomIme = false
    var emulateTop = false

    fun onApplyWindowInsets(insets: WindowInsets?, view: View): WindowInsets? {
        // Offsets are added to the saved base values, not to the current ones. With a starting top
        // padding of 8 and a top inset of 24, the top padding becomes 32. A later dispatch with 30
        // gives 38, not 62.
        if (!isInitialStateRecorded) {
            initialPaddingLeft = view.paddingLeft
            initialPaddingTop = view.paddingTop
            initialPaddingRight = view.paddingRight
            initialPaddingBottom = view.paddingBottom
            // A view whose layout params are not MarginLayoutParams records a base margin of 0.
            initialMarginLeft = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
            initialMarginTop = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            initialMarginRight = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
            initialMarginBottom = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            isInitialStateRecorded = true
        }
        if (insets == null) return insets
        val insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets)
        val systemInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
        // The keyboard insets are fetched only when a keyboard flag is on.
        val imeInsets = if (isTopIme || isBottomIme) insetsCompat.getInsets(WindowInsetsCompat.Type.ime()) else null
        // emulateTop adds the getDpToPx(20) value to the top whether or not isTop is set, and the
        // real status-bar height is added on top of it when isTop is true.
        var top = if (emulateTop) getDpToPx(20) else 0
        if (isTop) top += systemInsets.top
        var bottom = if (isBottom) systemInsets.bottom else 0
        var left = if (isLeft) systemInsets.left else 0
        var right = if (isRight) systemInsets.right else 0
        if (imeInsets != null) {
            if (isTopIme) top += imeInsets.top
            if (isBottomIme) bottom += imeInsets.bottom
        }

        // Any insetMethod other than 0 goes to the margin branch.
        if (insetMethod == 0) // Padding
            view.setPadding(
                initialPaddingLeft + left,
                initialPaddingTop + top,
                initialPaddingRight + right,
                initialPaddingBottom + bottom
            )
        else // Margin
            trySetMargin(
                view,
                initialMarginLeft + left,
                initialMarginTop + top,
                initialMarginRight + right,
                initialMarginBottom + bottom
            )
        return insets
    }
}
