/*
 * The strategy the pager hands page switches to: transition returns false to refuse a switch, and
 * isInputBlock gates requests.
 */
package shared.viewsUi.pager

import android.view.View

interface PagerAnimator {
    var pager: Pager?

    fun transition(pageOld: View?, pageNew: View?, invert: Boolean, ignoreInputBlock: Boolean): Boolean
    fun isInputBlock(): Boolean

    fun hide(page: View, invert: Boolean)
    fun show(page: View, invert: Boolean)

    fun release()
}
