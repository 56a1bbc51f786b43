/*
 * Builds the fourth onboarding page (list index 3) inside a FrameLayout and fills it from the
 * paywall config. New data or a new theme re-applies the config, and any button colours from the
 * config are written into the theme. A Continue click is forwarded to the event handler only while
 * canClick() allows it. Showing, hiding, button shine and release are delegated to
 * OnboardPaywallViewUtils.
 */
package app.ui.onboard.themed1.onboardPages

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import app.databinding.OnboardThemedPage3Binding
import app.ui.OnboardPaywallViewUtils

import shared.paywalls.data.PaywallEvents
import shared.viewsUi.onClick

class OnboardThemed1Page3(context: Context) : OnboardThemed1Page() {

    override val view = FrameLayout(context)
    /**
     * Inflating with attachToRoot true makes the layout a child of view, which is what the page
     * exposes.
     */
    private val binding = OnboardThemedPage3Binding.inflate(LayoutInflater.from(context), view, true)
    private val onboardPaywallViewUtils = OnboardPaywallViewUtils(view)

    init {
        binding.buttonContinue.onClick {
            if (canClick()) {
                eventHandler?.invoke(PaywallEvents.Continue(data))
            }
        }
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

    override fun onNewState() {
    }

    override fun onNewTheme() {
        // Binding the theme first lets updateViewsFromConfig then overwrite its button colours
        // with any values from the config.
        binding.theme = theme
        updateViewsFromConfig()
    }

    private fun updateViewsFromConfig() {
        // post runs the updates later on the view's message queue instead of inside the calling
        // callback.
        view.post {
            data?.config?.let { config ->
                config.images?.getOrNull(3)?.let {
                    OnboardPaywallViewUtils.getOnboardImageOrAnimation(it, binding.image, binding.anim)
                }
                config.titles?.getOrNull(3)?.let { binding.title.text = it }
                config.subtitles?.getOrNull(3)?.let { binding.subtitle.text = it }
                config.buttonText?.let { binding.buttonContinueText.text = it }
                var updateTheme = false
                config.buttonColor?.let { theme?.buttonColor = it; updateTheme = true }
                config.buttonTextColor?.let { theme?.buttonTextColor = it; updateTheme = true }
                // The theme is bound again only when at least one button colour came from the
                // config.
                if (updateTheme) binding.theme = theme
            }
        }
    }

    override fun release() {
        super.release()
        onboardPaywallViewUtils.release()
    }
}
