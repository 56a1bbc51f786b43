/*
 * The calls a pager makes on each page to attach, detach, release and animate it.
 */
package shared.viewsUi.pager

interface PageWrapper {
    fun setPager(pager: Pager)
    fun detachFromPager()
    fun release()
    fun show()
    fun showed()
    fun hide()
    fun hidden()
}
