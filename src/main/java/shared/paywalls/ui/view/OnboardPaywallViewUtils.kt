/*
 * Applies paywall config values to onboarding paywall views: close-button size, alpha and fade-in,
 * a looping pulse and shine on the purchase button, a slide on the features card, price text size
 * and bottom-text opacity. The close, shine and features updates do nothing until show() sets
 * showing. closeAnimStarted and buttonShineStarted keep the close fade and the shine from starting
 * more than once per instance. release() cancels the two infinitely repeating animators.
 */
package shared.paywalls.ui.view

import android.animation.ValueAnimator
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import shared.paywalls.data.PaywallData
import shared.viewsUi.gone
import shared.viewsUi.visible

class OnboardPaywallViewUtils(val view: View) {

    /**
     * Alpha the close button ends at. When the config sets closeCrossTransparency it becomes that
     * value / 100, so 50 gives 0.5.
     */
    var targetCloseAlpha: Float = 0.7f

    /**
     * Width captured from the close button on its first laid-out call. While it is 0 (button not
     * measured yet), the next call measures again.
     */
    var defaultCloseSize: Float = 0f

    var closeAnimStarted: Boolean = false

    /**
     * Held so a running animator can be cancelled before a new one replaces it, and in release().
     */
    var animButton: ValueAnimator? = null
    var animShine: ValueAnimator? = null

    var buttonShineStarted = false

    var showing = false

    var productsCount = 0

    fun show() {
        if (!showing) {
            showing = true
        }
    }

    fun hide() {
        showing = false
    }

    fun updateCloseButton(paywallData: PaywallData?, closeButton: View) {
        if (!showing) return
        val config = paywallData?.config ?: return

        if (defaultCloseSize == 0f) {
            defaultCloseSize = closeButton.width.toFloat()
        }
        if (defaultCloseSize > 0f) {
            val lp = closeButton.layoutParams
            // Scales the stored original width rather than the current one, so repeated calls
            // don't compound. For example, 80 on a 50 px button gives 40 px every time.
            val c = (config.closeCrossSizePercent ?: 100f) / 100f
            Log.e("updateCloseButton", "sizeMultiplier $c")
            lp.width = (defaultCloseSize * c).toInt()
            lp.height = lp.width
            Log.e("updateCloseButton", "width ${lp.width}")
            closeButton.layoutParams = lp
        }
        Log.e("updateCloseButton", "defaultCloseSize $defaultCloseSize")

        if (!closeAnimStarted) {
            config.closeCrossTransparency?.let {
                targetCloseAlpha = it / 100f
            }
            closeButton.alpha = targetCloseAlpha

            // A null time leaves closeAnimStarted false, so alpha is applied again on later calls.
            // A time of 0 keeps the alpha set above. A positive time fades from 0 to the target
            // over that many seconds.
            config.closeCrossTimeSec?.let { time ->
                closeAnimStarted = true
                if (time > 0) {
                    closeButton.alpha = 0f
                    closeButton.clearAnimation()
                    closeButton.animate()
                        .alpha(targetCloseAlpha)
                        .setDuration(time * 1000L)
                        .start()
                }
            }
        }
    }

    fun updateButtonShine(paywallData: PaywallData?, button: View, shine: ImageView) {
        val config = paywallData?.config
        updateButtonShine(
            config?.buttonAnimate == true,
            config?.buttonAnimateColor,
            button,
            shine,
            config?.buttonAnimateTimeSec ?: 3
        )
    }

    fun updateButtonShine(
        animate: Boolean,
        color: Int?,
        button: View,
        shine: ImageView,
        timeSec: Int = 3
    ) {
        if (!showing || buttonShineStarted) return

        // Hidden before the animate check so that a config without animation leaves the shine
        // hidden.
        shine.gone()

        if (!animate) return

        buttonShineStarted = true

        shine.visible()
        color?.let {
            shine.setColorFilter(it)
        }

        // Pulse animate the button scaleX/scaleY between 0.8 and 1.0
        animButton?.cancel()
        // Fifteen evenly spaced keyframes: the first eleven are 0, so the button stays at full
        // scale for most of each cycle. It then dips to 0.8, rises to 0.94 (value 0.3), dips to
        // 0.8 again and returns to 1.0.
        animButton = ValueAnimator.ofFloat(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 0.3f, 1f, 0f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                button.scaleX = 0.8f + 0.2f * (1f - value)
                button.scaleY = button.scaleX
            }
            interpolator = AccelerateDecelerateInterpolator()
            duration = timeSec * 1000L
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            start()
        }

        // animate shine image to move from left to right
        animShine?.cancel()
        // The sweep uses only the first quarter of each cycle and then holds at the end. With
        // timeSec 3 the cycle lasts 4020 ms, and the shine moves from -shine.width to
        // button.width.
        animShine = ValueAnimator.ofFloat(0f, 1f, 1f, 1f, 1f).apply {
            addUpdateListener {
                shine.translationX = -shine.width.toFloat() + (shine.width + button.width.toFloat()) * (it.animatedValue as Float)
                button.scaleY = button.scaleX
            }
            interpolator = LinearInterpolator()
            duration = (timeSec * 1000f * 1.34f).toLong()
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun featuresCardBlur(blur: View, features: View) {
        if (!showing) return

        // Clips the blur view to its outline, then slides features back from 0.1 px to 0 over one
        // second.
        blur.clipToOutline = true
        features.translationX = 0.1f
        features.clearAnimation()
        features.animate().translationX(0f).setDuration(1000)
    }

    fun updatePriceText(textView: TextView, paywallData: PaywallData?) {
        paywallData?.config?.priceSize?.let {
            // priceSize is applied in sp. These text updates ignore showing.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, it)
        }
    }

    fun updateBottomText(textView: TextView, paywallData: PaywallData?) {
        // Percent becomes the alpha of the current text color while its RGB is kept. For example,
        // 40 gives alpha 102.
        paywallData?.config?.bottomTextTransparency?.let { opacity ->
            val value = opacity / 100f
            val color = textView.currentTextColor
            textView.setTextColor(
                android.graphics.Color.argb(
                    (value * 255).toInt(),
                    android.graphics.Color.red(color),
                    android.graphics.Color.green(color),
                    android.graphics.Color.blue(color)
                )
            )
        }
    }

    fun release() {
        animButton?.cancel()
        animButton = null
        animShine?.cancel()
        animShine = null
    }

}
