/*
 * First onboarding page, a consent screen. Its continue button sends a Consent event followed by a
 * Continue event, and the links in its subtitle send PrivacyClicked or TermsClicked. New data or a
 * new theme queues a refresh that fills the image, title, subtitle and button text from slot 0 of
 * the config lists and copies any configured button colours into the theme. Showing, hiding and
 * the button shine on each show are handed to OnboardPaywallViewUtils.
 */
package app.ui.onboard.themed1.onboardPages

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.OnboardThemedPage0Binding
import app.ui.OnboardPaywallViewUtils
import shared.paywalls.data.PaywallEvents
import shared.viewsUi.onClick

class OnboardThemed1Page0Accept(context: Context): OnboardThemed1Page() {

    override val view = FrameLayout(context)
    /**
     * Inflated with attachToParent true, so the layout becomes the child of view.
     */
    private val binding = OnboardThemedPage0Binding.inflate(LayoutInflater.from(context), view, true)
    private val onboardPaywallViewUtils = OnboardPaywallViewUtils(view)

    init {
        binding.buttonContinue.onClick {
            if (canClick()) {
                // Consent always goes out before Continue, and both carry the data held at click
                // time.
                eventHandler?.invoke(PaywallEvents.Consent(data))
                eventHandler?.invoke(PaywallEvents.Continue(data))
            }
        }
        binding.subtitle.setOnLinkClickAction { linkIndex ->
            if (canClick()) {
                // Index 0 sends PrivacyClicked and 1 sends TermsClicked. Any other index sends
                // nothing.
                if (linkIndex == 0){
                    eventHandler?.invoke(PaywallEvents.PrivacyClicked(data))
                }
                if (linkIndex == 1){
                    eventHandler?.invoke(PaywallEvents.TermsClicked(data))
                }
            }
        }
    }

    override fun onNewState() {

    }

    override fun onShow() {
        onboardPaywallViewUtils.show()
        onboardPaywallViewUtils.updateButtonShine(data, binding.buttonContinue, binding.buttonShine)
    }

    override fun onHide() {
        onboardPaywallViewUtils.hide()
    }

    override fun onNewData() {
        updateViewsFromConfig()
    }

    override fun onNewTheme() {
        // The theme is bound at once and bound again inside the posted refresh if config overrides
        // a button colour.
        binding.theme = theme
        updateViewsFromConfig()
    }

    private fun updateViewsFromConfig() {
        // Posted to the view's UI-thread queue, so data and theme are read when the runnable runs,
        // not at the call. For example, setData followed by setTheme queues two refreshes that
        // both see the latest values.
        view.post {
            val config = this.data?.config
            if (config != null) {
                // Slot 0 belongs to this page. A missing or empty list leaves the image as it was.
                config.images?.getOrNull(0)?.let {
                    OnboardPaywallViewUtils.getOnboardImageOrAnimation(it, binding.image, binding.anim)
                }
            }
            config?.titles?.getOrNull(0)?.let {
                binding.title.text = it
            }

            config?.subtitles?.getOrNull(0)?.let {
                binding.subtitle.setSpanText(it)
            }

            config?.buttonAcceptText?.let {
                binding.buttonContinueText.text = it
            }

            var result = false
            // Colours are written into the OnboardTheme1 instance given to setTheme. With no theme
            // set, that assignment is skipped.
            config?.buttonColor?.let {
                theme?.buttonColor = it
                result = true
            }
            config?.buttonTextColor?.let {
                theme?.buttonTextColor = it
                result = true
            }
            // Rebinding lets the layout pick up colours changed in place. It runs only when at
            // least one colour came from config.
            if (result) {
                binding.theme = theme
            }
        }
    }

    override fun release() {
        super.release()
        // super runs first and clears data, theme and handler, then the view helper is released.
        onboardPaywallViewUtils.release()
    }

}
