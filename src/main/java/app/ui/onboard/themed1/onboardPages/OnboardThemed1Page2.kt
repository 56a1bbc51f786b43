/*
 * Third onboarding page, built like the second but reading slot 2 of the config's images, titles
 * and subtitles. Its continue button sends a Continue event only when canClick allows it. Setting
 * data or theme queues a refresh on the view. That refresh sets texts, the image or animation and
 * button colours, then rebinds the theme if config changed a colour. OnboardPaywallViewUtils
 * handles showing, hiding and the button shine.
 */
package app.ui.onboard.themed1.onboardPages

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.OnboardThemedPage2Binding
import app.ui.OnboardPaywallViewUtils
import shared.paywalls.data.PaywallEvents
import shared.viewsUi.onClick

class OnboardThemed1Page2(context: Context): OnboardThemed1Page() {

    override val view = FrameLayout(context)
    private val binding = OnboardThemedPage2Binding.inflate(LayoutInflater.from(context), view, true)
    private val onboardPaywallViewUtils = OnboardPaywallViewUtils(view)

    init {
        binding.buttonContinue.onClick {
            if (canClick()) {
                // Sent only while the page is visible and the pager does not block input.
                eventHandler?.invoke(PaywallEvents.Continue(data))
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
        // Bound immediately so theme colours apply before the posted refresh runs.
        binding.theme = theme
        updateViewsFromConfig()
    }

    private fun updateViewsFromConfig() {
        // The runnable reads this.data when it runs, so later setData calls made before it runs
        // are already reflected.
        view.post {
            val config = this.data?.config
            if (config != null) {
                // getOrNull(2) needs at least three images. Otherwise the image and animation
                // views keep their current content.
                config.images?.getOrNull(2)?.let {
                    OnboardPaywallViewUtils.getOnboardImageOrAnimation(it, binding.image, binding.anim)
                }
            }
            config?.titles?.getOrNull(2)?.let {
                binding.title.text = it
            }

            config?.subtitles?.getOrNull(2)?.let {
                binding.subtitle.text = it
            }

            config?.buttonText?.let {
                binding.buttonContinueText.text = it
            }

            var result = false
            // The override changes the theme object itself rather than a copy held by this page.
            config?.buttonColor?.let {
                theme?.buttonColor = it
                result = true
            }
            config?.buttonTextColor?.let {
                theme?.buttonTextColor = it
                result = true
            }
            if (result) {
                binding.theme = theme
            }
        }
    }

    override fun release() {
        // Order matters little here: super clears page fields, then the helper drops its own
        // resources.
        super.release()
        onboardPaywallViewUtils.release()
    }

}
