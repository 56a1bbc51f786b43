/*
 * Hosts a PagerPage inside a FrameLayout and defers creating it, like the view-based wrapper, but
 * inflate must return a PagerPage. Its view is therefore always added, and the page always gets
 * the pager, phase and lifecycle calls. setPager and phase calls that arrive before inflation are
 * stored, and inflatePage replays them. Once released, the wrapper ignores inflation and
 * reattachment.
 */
package shared.viewsUi.pager

import android.content.Context
import android.widget.FrameLayout

class PagerPageWrapper(
    context: Context,
    inflateDelayMs: Long = 90L,
    val inflate: () -> PagerPage
) : FrameLayout(context), PageWrapper {

    private var pager: Pager? = null
    private var pagerPage: PagerPage? = null
    private var released = false

    var animState = AnimState.hidden
        get() = field
        private set(value) {
            field = value
        }

    init {
        // Zero or a negative delay inflates synchronously; otherwise inflation waits for the
        // posted callback.
        if (inflateDelayMs <= 0) {
            inflatePage()
        } else {
            postDelayed({
                inflatePage()
            }, inflateDelayMs)
        }
        animState = AnimState.hidden
    }

    fun inflatePage() {
        // Keeps a delayed callback from building a page after release.
        if (released) return

        val page = inflate()
        pagerPage = page
        addView(page.view)
        page.pager = pager
        // Passes on the phase recorded before the page existed, e.g. showing if show ran during
        // the delay.
        page.animStateUpdated(animState)
        // The attach callback fires here only when a pager was set first; setPager covers the
        // other order.
        pager?.run {
            page.onAttachedToPager()
        }
    }

    fun getPager(): Pager? { return pager }

    override fun setPager(pager: Pager) {
        if (released) return

        this.pager = pager
        // With no page yet, only the pager reference is stored.
        pagerPage?.let { page ->
            page.pager = pager
            page.onAttachedToPager()
        }
    }

    override fun show() {
        // The phase is recorded even before inflation so it can be replayed.
        animState = AnimState.showing
        pagerPage?.animStateUpdated(animState)
    }

    override fun hide() {
        animState = AnimState.hidding
        pagerPage?.animStateUpdated(animState)
    }

    override fun hidden() {
        animState = AnimState.hidden
        pagerPage?.animStateUpdated(animState)
    }

    override fun showed() {
        animState = AnimState.showed
        pagerPage?.animStateUpdated(animState)
    }

    override fun detachFromPager() {
        // The page keeps its own pager reference; only the wrapper forgets it.
        pagerPage?.onDetachedFromPager()
        pager = null
    }

    override fun release() {
        // Flagged first so pending inflation and later setPager calls return early.
        released = true
        removeAllViews()
        pager = null
        pagerPage?.release()
        pagerPage = null
    }
}
