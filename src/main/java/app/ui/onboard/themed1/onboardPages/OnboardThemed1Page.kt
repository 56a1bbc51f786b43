/*
 * Base for the themed onboarding pages shown inside a Pager. It holds the paywall data, state,
 * theme and an event callback. Each setter except the event handler's stores its value and then
 * calls the matching abstract onNew* hook, so subclasses can refresh their views. animStateUpdated
 * reduces the pager's animation states to one visible flag and calls onShow or onHide only when
 * that flag flips. canClick combines that flag with the pager's input block, so subclasses ignore
 * taps while hidden or blocked.
 */
package app.ui.onboard.themed1.onboardPages

import android.view.View
import app.ui.onboard.themed1.OnboardTheme1
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallState
import shared.viewsUi.pager.AnimState
import shared.viewsUi.pager.Pager
import shared.viewsUi.pager.PagerPage
import timber.log.Timber

abstract class OnboardThemed1Page: PagerPage {

    override var pager: Pager? = null

    private var currentData: PaywallData? = null
    protected val data: PaywallData?
        get() = currentData

    /**
     * The value is stored before onNewData runs, so the hook sees the new value through data.
     */
    fun setData(newData: PaywallData?) {
        currentData = newData
        onNewData()
    }

    private var currentState: PaywallState? = null
    protected val state: PaywallState?
        get() = currentState

    fun setState(newState: PaywallState?) {
        currentState = newState
        onNewState()
    }

    private var currentTheme: OnboardTheme1? = null
    protected val theme: OnboardTheme1?
        get() = currentTheme

    /**
     * Unlike the other setters, this one takes a non-null theme, so only release clears it.
     */
    fun setTheme(newTheme: OnboardTheme1) {
        currentTheme = newTheme
        onNewTheme()
    }

    private var currentEventHandler: ((PaywallEvent) -> Unit)? = null
    protected val eventHandler: ((PaywallEvent) -> Unit)?
        get() = currentEventHandler

    /**
     * No hook runs here. Subclasses read eventHandler at each click, so a replacement applies from
     * the next tap.
     */
    fun setEventHandler(newEventHandler: ((PaywallEvent) -> Unit)?) {
        currentEventHandler = newEventHandler
    }

    protected abstract fun onNewData()
    protected abstract fun onNewState()
    protected abstract fun onNewTheme()
    override abstract val view: View

    override fun onAttachedToPager() {
        super.onAttachedToPager()
    }

    override fun onDetachedFromPager() {
        super.onDetachedFromPager()
    }

    // Clears the references directly, without triggering the onNew* callbacks
    override fun release() {
        currentData = null
        currentState = null
        currentTheme = null
        pager = null
        currentEventHandler = null
    }

    protected abstract fun onShow()
    protected abstract fun onHide()
    /**
     * Starts false, so the first showing or showed state calls onShow once. Repeated states with
     * the same visibility call nothing.
     */
    protected var showed: Boolean = false
    override fun animStateUpdated(newAnimState: AnimState) {
        // Only showing and showed count as visible. Every other AnimState counts as hidden.
        val showed = newAnimState == AnimState.showing || newAnimState == AnimState.showed
        if (this.showed != showed) {
            this.showed = showed
            if (showed) {
                onShow()
            } else {
                onHide()
            }
        }
    }

    protected fun canClick(): Boolean {
        Timber.d("OnboardThemed1Page0Accept pager?.isInputBlock ${pager?.isInputBlock}")
        Timber.d("OnboardThemed1Page0Accept showed $showed")
        // With no pager, the safe call yields null, which is not true, so clicks depend on showed
        // alone.
        return (pager?.isInputBlock != true) && showed
    }

}
