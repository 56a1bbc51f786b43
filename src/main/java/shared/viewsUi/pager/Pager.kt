/*
 * Keeps an ordered list of page wrappers and switches between them by index, telling listeners
 * before and after each switch. tryToPage checks the target and fires onToPagePre. It then either
 * hands the visual change to the optional animator or toggles visibility directly, and only after
 * that updates currentPage and fires onToPage. An index past the last page fires onEnd instead.
 * Input blocking comes only from the animator, so with no animator nothing is blocked.
 */
package shared.viewsUi.pager

import android.view.View

class Pager {
    val pages = mutableListOf<PageWrapper>()
    /**
     * False when no animator is set; otherwise it is whatever the animator reports.
     */
    val isInputBlock : Boolean get() = animator?.isInputBlock() ?: false

    /**
     * -1 means no page has been shown yet, so the first switch to 0 has no old page to hide.
     */
    private var currentPage = -1
    fun getCurrentPage() : Int { return currentPage }

    // set an animator for smooth switching of pages
    var animator: PagerAnimator? = null
        set(value) {
            // The replaced animator is released before the new one is bound to this pager.
            field?.release()
            field = value
            value?.pager = this
        }

    private val listeners = mutableListOf<PagerListener>()


    fun addPage(pageWrapper: PageWrapper) {
        // A duplicate is ignored, so setPager runs once per page.
        if (!pages.contains(pageWrapper)) {
            pages.add(pageWrapper)
            pageWrapper.setPager(this)
        }
    }

    fun tryToPage(newPage: Int, ignoreInputBlock: Boolean = false) : Boolean {
        // Returns false without notifying listeners when already on the page, before the first
        // page, or blocked.
        if (currentPage == newPage) return false
        if (newPage < 0) return false
        if (!ignoreInputBlock && isInputBlock) return false


        // Iterating over a copy lets a listener add or remove listeners inside its callback
        // without a ConcurrentModificationException.
        listeners.toList().forEach {
            it.onToPagePre(newPage)
        }

        // Any index at or past pages.size means the end: onEnd fires and currentPage stays.
        if (newPage < pages.size) {
            // transition
            val currentView    = pages.getOrNull(currentPage)
            val nextView       = pages.getOrNull(newPage)
            // A page that is not a View gets no visibility change and passes null to the animator.
            val currentViewV = currentView as? View
            val nextViewV    = nextView as? View

            // If the animator refuses, currentPage and onToPage are skipped even though
            // onToPagePre has already fired. invert is true when moving to a lower index, e.g.
            // from 3 to 1.
            animator?.let { if (!it.transition(
                pageOld           = currentViewV,
                pageNew            = nextViewV,
                invert             = currentPage > newPage,
                ignoreInputBlock = ignoreInputBlock
            )) return false } ?: run {
                // With no animator the switch is instant, and the phase callbacks fire in order
                // around each visibility change.
                currentView?.hide()
                currentViewV?.visibility = View.GONE
                currentView?.hidden()
                nextView?.show()
                nextViewV?.visibility = View.VISIBLE
                nextView?.showed()
            }

            // Updated as soon as the animator starts, not when its animation ends.
            currentPage = newPage
            listeners.toList().forEach {
                it.onToPage(newPage)
            }
        } else {
            // end
            listeners.toList().forEach {
                it.onEnd()
            }
            return true
        }

        return true
    }

    fun tryNextPage(ignoreCurrentTransition: Boolean = false) : Boolean {
        // From -1 this asks for page 0; from the last page it asks for pages.size, which fires
        // onEnd.
        return tryToPage(currentPage + 1, ignoreCurrentTransition)
    }

    fun tryPrevPage(ignoreCurrentTransition: Boolean = false) : Boolean {
        return tryToPage(currentPage - 1, ignoreCurrentTransition)
    }

    fun addListener(listener: PagerListener) {
        if (!listeners.contains(listener))
            listeners.add(listener)
    }

    fun removeListener(listener: PagerListener) {
        listeners.remove(listener)
    }

    fun removeAllListeners() {
        listeners.clear()
    }

    fun detachPages(releasePages: Boolean) {
        // Each page is detached before it is optionally released.
        pages.forEach {
            it.detachFromPager()
            if (releasePages)
                it.release()
        }

        pages.clear()
    }

    fun release(releasePages: Boolean = true) {
        removeAllListeners()
        animator?.run {
            release()
        }
        animator = null

        detachPages(releasePages)
    }
}
