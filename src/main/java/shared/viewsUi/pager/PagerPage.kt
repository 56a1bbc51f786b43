/*
 * Content a wrapper inflates; it gets the pager reference, animation phase changes, and attach,
 * detach and release calls.
 */
package shared.viewsUi.pager

import android.view.View

interface PagerPage {
    val view : View
    var pager: Pager?

    fun animStateUpdated(newAnimState: AnimState)

    fun onAttachedToPager() {}
    fun onDetachedFromPager() {}
    fun release()
}
