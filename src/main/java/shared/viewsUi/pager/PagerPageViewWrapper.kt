/*
 * A FrameLayout that hosts a lazily inflated view as a pager page and passes pager events on to
 * it. inflate runs either at once or after a delay posted on the view, so setPager and the phase
 * calls can arrive before the content exists. The wrapper stores pager and animState and replays
 * them when inflatePage runs. If the inflated view also implements PagerPage it gets these calls;
 * otherwise it is only added as a child.
 */
package shared.viewsUi.pager

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class PagerPageViewWrapper(
    context: Context,
    inflateDelayMs: Long = 90L,
    val inflate: () -> View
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
        // A delay of zero or less inflates inside the constructor; the default 90 ms defers it.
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
        // Stops a delayed inflation from running once release has been called.
        if (released) return

        val view = inflate()
        pagerPage = view as? PagerPage
        // Adds pagerPage.view, which may differ from the inflated object itself.
        addView(pagerPage?.view ?: view)
        pagerPage?.pager = pager
        // Replays the phase recorded while the content was missing, e.g. showed if the pager
        // already finished showing this wrapper.
        pagerPage?.animStateUpdated(animState)
        // Attaches here only if setPager ran before inflation; otherwise setPager does it later.
        pager?.run {
            pagerPage?.onAttachedToPager()
        }
    }

    fun getPager(): Pager? { return pager }

    override fun setPager(pager: Pager) {
        if (released) return

        this.pager = pager
        // Null before inflation, when inflatePage performs the attach instead.
        pagerPage?.let {
            it.pager = pager
            it.onAttachedToPager()
        }
    }

    override fun show() {
        // Each phase is stored even without content so inflatePage can replay it.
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
        // Only the wrapper's reference is cleared; the page keeps the pager it was given.
        pagerPage?.onDetachedFromPager()
        pager = null
    }

    override fun release() {
        // Set first so a pending inflation and later setPager calls do nothing.
        released = true
        removeAllViews()
        pager = null
        pagerPage?.release()
        pagerPage = null
    }
}
