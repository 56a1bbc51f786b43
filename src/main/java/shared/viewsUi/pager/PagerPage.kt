package shared.viewsUi.pager

import android.view.View

/**
 * Content hosted by a wrapper; setPager may receive null before attachment.
 */
interface PagerPage {
    fun getView() : View
    fun setPager(pager: Pager?)
    fun getPager(): Pager?

    fun animStateUpdated(newAnimState: AnimState)

    fun onAttachedToPager() {}
    fun onDetachedFromPager() {}
    fun release()
}
