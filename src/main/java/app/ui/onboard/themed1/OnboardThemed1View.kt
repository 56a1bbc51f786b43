/*
 * Shows a four-page onboarding flow inside a paywall host. A Pager drives the page transitions,
 * and each page is registered so that later theme, state, data and event-handler updates are
 * pushed to it. setState picks the theme from the state's extras and moves to the requested page,
 * while setData and show refresh the close button and may skip the terms page. Setup happens only
 * when the context is a live Activity; otherwise the pager and page list stay empty. Both the
 * pager's end and the close button emit a Close event, and release, which also runs on lifecycle
 * destroy, drops the data, the handler and the pages.
 */
package app.ui.onboard.themed1

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.databinding.OnboardThemedBinding
import app.ui.OnboardPaywallViewUtils
import app.ui.onboard.themed1.onboardPages.OnboardThemed1Page
import app.ui.onboard.themed1.onboardPages.OnboardThemed1Page0Accept
import app.ui.onboard.themed1.onboardPages.OnboardThemed1Page1
import app.ui.onboard.themed1.onboardPages.OnboardThemed1Page2
import app.ui.onboard.themed1.onboardPages.OnboardThemed1Page3
import shared.paywalls.base.PaywallViewBase
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallEvents
import shared.paywalls.data.PaywallState
import shared.viewsUi.gone
import shared.viewsUi.invisible
import shared.viewsUi.onClick
import shared.viewsUi.setNavBarLightFG
import shared.viewsUi.setStatusBarLightFG
import shared.viewsUi.setVisible
import shared.viewsUi.visible
import shared.viewsUi.pager.Pager
import shared.viewsUi.pager.PagerListener
import shared.viewsUi.pager.PagerPageWrapper
import shared.viewsUi.pager.SmoothPagerAnimator

class OnboardThemed1View(context: Context) :
    FrameLayout(context), PaywallViewBase, DefaultLifecycleObserver {

    val binding = OnboardThemedBinding.inflate(LayoutInflater.from(context), this, true)
    val onboardPaywallViewUtils = OnboardPaywallViewUtils(this)

    /**
     * A default state keeps page setup from seeing a null state before the first setState.
     */
    private var state = PaywallState()
    private var data: PaywallData? = null

    /**
     * Starts as theme 1. setState may replace it, and an unknown theme id keeps the current one.
     */
    var theme = OnboardTheme1()

    /**
     * Stays -1 until the first successful toPage, and updateCloseVisible treats -1 as a page
     * without a close button.
     */
    var currentPage = -1
    private val onboardPages = mutableListOf<OnboardThemed1Page>()
    /**
     * Remains null when the context is not a live Activity, and toPage then treats every move as
     * successful.
     */
    var pager: Pager? = null
        private set

    private var eventHandler: ((PaywallEvent) -> Unit)? = null

    init {
        val activity = context as? Activity
        // Without a live Activity nothing is built: no pager, no pages, no close listener and no
        // lifecycle observer.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {

            binding.setTheme(theme)

            pager = Pager()
            pager?.animator = SmoothPagerAnimator().apply {
                isTranslationXY = false
                hideDurationMs = 200
                showDurationMs = 700
                showDelayMs = 150
                inputBlockDurationMs = 200
            }
            pager?.addListener(object : PagerListener {
                override fun onToPagePre(page: Int) {
                    super.onToPagePre(page)
                }

                override fun onToPage(page: Int) {
                    // Posted so that, if the pager reports the change inside tryToPage, toPage has
                    // already set currentPage by the time the close button is updated.
                    post {
                        updateCloseVisible()
                    }
                }

                override fun onEnd() {
                    // Reaching the pager's end closes the paywall the same way the close button
                    // does.
                    eventHandler?.invoke(PaywallEvents.Close(data))
                }
            })

            // List order fixes the page indexes: 0 is the accept page and 1 to 3 are the pages
            // that may show the close button. Each block creates its page through addOnboardPage,
            // which registers the page and returns it unchanged.
            listOf(
                PagerPageWrapper(context) {
                    addOnboardPage(OnboardThemed1Page0Accept(context))
                },
                PagerPageWrapper(context) {
                    addOnboardPage(OnboardThemed1Page1(context))
                },
                PagerPageWrapper(context) {
                    addOnboardPage(OnboardThemed1Page2(context))
                },
                PagerPageWrapper(context) {
                    addOnboardPage(OnboardThemed1Page3(context))
                }
            ).forEach { page ->
                page.gone()
                pager?.addPage(page)
                binding.pages.addView(page)
            }

            binding.buttonClose.onClick {
                eventHandler?.invoke(PaywallEvents.Close(data))
            }

            if (context is LifecycleOwner) {
                context.lifecycle.addObserver(this)
            }
            // Hidden until show() makes it visible.
            invisible()
        }
    }

    override fun setEventHandler(newEventHandler: ((PaywallEvent) -> Unit)?) {
        eventHandler = newEventHandler

        // Pages that already exist get the new handler here, and pages added later get it through
        // updatePage.
        onboardPages.forEach {
            it.setEventHandler(eventHandler)
        }
    }

    override fun setState(newState: PaywallState) {
        state = newState


        // The theme is re-chosen only when the state carries extras, and a missing "theme" key
        // counts as 1.
        state.other?.let {
            val themeId = it.getInt("theme", 1)
            val theme = when (themeId) {
                1 -> {
                    OnboardTheme1()
                }

                2 -> {
                    OnboardTheme2()
                }

                else -> {
                    this.theme
                }
            }
            this.theme = theme
            binding.setTheme(this.theme)
        }

        // Pages receive the theme chosen above, or the existing one when there were no extras.
        onboardPages.forEach { page ->
            page.setTheme(theme)
            page.setState(state)
        }

        // The page move is posted with ignoreCurrentTransition set to true so that a running
        // transition does not refuse it. For example, state.page 2 sets currentPage to 2 once the
        // pager accepts the move.
        post {
            toPage(page = state.page, true)
            binding.setTheme(theme)
        }
    }

    override fun setData(newData: PaywallData?) {
        data = newData

        onboardPages.forEach { page ->
            page.setData(data)
        }
        post {
            updateViewsFromData()
        }
    }

    fun toPage(page: Int, ignoreCurrentTransition: Boolean = false) {
        // A missing pager counts as success, so currentPage still follows the request. A move the
        // pager refuses leaves currentPage unchanged.
        val success = pager?.tryToPage(page, ignoreCurrentTransition) ?: true
        if (success) {
            currentPage = page
        }
    }

    override fun show() {
        // A non-Activity context or a finishing or destroyed Activity makes show a no-op.
        val activity = context as? Activity ?: return
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        activity.setNavBarLightFG(true)
        activity.setStatusBarLightFG(true)

        onboardPaywallViewUtils.show()
        visible()

        binding.setTheme(theme)

        post {
            updateViewsFromData()

            binding.setTheme(theme)
        }
    }

    override fun hide() {
        onboardPaywallViewUtils.hide()
        invisible()
    }

    /**
     * Generic so that any view can pass through. Only OnboardThemed1Page instances are synced and
     * kept for later updates.
     */
    private fun <T> addOnboardPage(page: T): T {
        (page as? OnboardThemed1Page)?.let {
            updatePage(it)
            onboardPages.add(it)
        }
        return page
    }

    fun updatePage(page: OnboardThemed1Page) {
        page.setTheme(theme)
        page.setState(state)
        page.setData(data)
        page.setEventHandler(eventHandler)
    }

    fun updateViewsFromData() {
        // Does nothing while hidden. show() posts another call once the view is visible.
        if (!onboardPaywallViewUtils.showing) {
            return
        }

        // A missing config means the terms page is shown. When the terms page is turned off and
        // the view sits on page 0, a Continue event is sent so the host can move past it without
        // user input.
        val showTermsPage = data?.config?.showTermsPage ?: true
        if (!showTermsPage) {
            if (currentPage == 0) {
                eventHandler?.invoke(PaywallEvents.Continue(data))
            }
        }

        updateCloseVisible()
    }

    fun updateCloseVisible() {
        // For example, currentPage 2 with closeVisible unset shows the button, while currentPage 0
        // or -1 always hides it.
        val isTechPage = currentPage in (1..3)
        val showTerms = data?.config?.closeVisible != false

        binding.buttonClose.setVisible(isTechPage && showTerms)
        // The value is a percentage, so 40 becomes alpha 0.4. When the value is absent, the alpha
        // is left as it was.
        data?.config?.closeCrossTransparency?.let {
            binding.buttonClose.alpha = it / 100f
        }
    }

    override fun release() {
        // Clears the data and handler so pages and callbacks stop reaching the host, then releases
        // the pager and forgets the registered pages.
        data = null
        eventHandler = null

        pager?.release(true)
        onboardPages.clear()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Ties cleanup to the owner's lifecycle; this only fires when the context was a LifecycleOwner
     * at construction.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        release()
    }
}
