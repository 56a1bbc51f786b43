/*
 * Optional pager callbacks for before a switch, after it, and past the last page.
 */
package shared.viewsUi.pager

interface PagerListener {
    fun onToPagePre(page: Int)  {}
    fun onToPage(page: Int)     {}
    fun onEnd()                 {}
}
