/*
 * Applies the onboarding paywall's view effects: it resizes and fades in the close button, runs a
 * looping pulse and shine on the purchase button, and nudges the features card back into place. A
 * companion helper fills an image view from a URL or a preset key. Every effect method does
 * nothing unless show() has set the showing flag first. The started flags stop the close-button
 * fade and the button shine from being set up again. release() cancels the two looping animators.
 */
package app.ui

import android.animation.ValueAnimator
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import app.R
import com.squareup.picasso.Picasso
import shared.paywalls.data.PaywallData
import shared.viewsUi.gone
import shared.viewsUi.setVisible
import shared.viewsUi.visible

class OnboardPaywallViewUtils(val view: View) {

    fun show() {
        if (showing) return
        showing = true
    }

    fun postShow() {
    }

    fun hide() {
        if (!showing) return
        showing = false
    }

    fun updateCloseButton(paywallData: PaywallData?, closeButton: View) {
        if (!showing) return
        val config = paywallData?.config ?: return
        // The first call caches the measured width as the base size. If the view is not laid out
        // yet, the width is 0, so resizing is skipped and tried again on the next call.
        if (defaultCloseSize == 0f) { defaultCloseSize = closeButton.width.toFloat() }
        if (defaultCloseSize > 0f) {
            val lp = closeButton.layoutParams as ViewGroup.LayoutParams
            // A null percent means 100. For example, 150 percent on a 40 px base gives a
            // multiplier of 1.5 and a 60 px square.
            val sizeMultiplier = (config.closeCrossSizePercent ?: 100f) / 100f
            Log.e("updateCloseButton", "sizeMultiplier " + sizeMultiplier)
            lp.width = (defaultCloseSize * sizeMultiplier).toInt()
            lp.height = lp.width
            Log.e("updateCloseButton", "width " + lp.width)
            closeButton.layoutParams = lp
        }
        Log.e("updateCloseButton", "defaultCloseSize " + defaultCloseSize)

        if (!closeAnimStarted) {
            // A percent becomes an alpha, so 50 gives 0.5. A null value keeps the previous alpha,
            // which starts at 0.7.
            targetCloseAlpha = config.closeCrossTransparency?.toFloat()?.div(100f) ?: targetCloseAlpha
            closeButton.alpha = targetCloseAlpha
            // Only a non-null time locks this block. Without one it runs again on every call. Zero
            // seconds leaves the alpha at its target with no fade.
            config.closeCrossTimeSec?.let {
                closeAnimStarted = true
                if (it > 0) {
                    closeButton.alpha = 0f
                    closeButton.clearAnimation()
                    closeButton.animate().alpha(targetCloseAlpha).setDuration(it * 1_000L).start()
                }
            }
        }
    }

    fun updateButtonShine(paywallData: PaywallData?, button: View, shine: ImageView) {
        updateButtonShine(
            paywallData?.config?.buttonAnimate == true,
            paywallData?.config?.buttonAnimateColor,
            button,
            shine,
            paywallData?.config?.buttonAnimateTimeSec ?: 3
        )
    }

    fun updateButtonShine(animate: Boolean, animateColor: Int?, button: View, shine: ImageView, animateTimeSec: Int = 3) {
        if (!showing) return
        if (buttonShineStarted) return

        // The shine is hidden before the animate check, so a disabled animation leaves no shine
        // showing.
        shine.gone()

        if (!animate) { return }
        buttonShineStarted = true
        shine.visible()
        animateColor?.let { shine.setColorFilter(it) }

        animButton?.cancel()
        // The 15 keyframes are evenly spaced. The value stays 0 (full scale) for ten of the
        // fourteen intervals, then pulses. A value of 1 gives 0.8 scale and 0.3 gives 0.94.
        animButton = ValueAnimator.ofFloat(
            0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 0.3f, 1f, 0f,
        ).apply {
            addUpdateListener {
                button.scaleX = 0.8f + 0.2f * (1f - (it.animatedValue as Float))
                button.scaleY = button.scaleX
            }
            interpolator = AccelerateDecelerateInterpolator()
            duration = animateTimeSec * 1_000L
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            start()
        }

        animShine?.cancel()
        // The shine moves from -shine.width to button.width during the first quarter of each
        // cycle, then stays past the right edge. Its period is 1.34 times the pulse period (3 s
        // gives 4020 ms), so the two loops drift out of phase.
        animShine = ValueAnimator.ofFloat(0f, 1f, 1f, 1f, 1f).apply {
            addUpdateListener {
                shine.translationX = -shine.width.toFloat() + (button.width.toFloat() + shine.width) * (it.animatedValue as Float)
                button.scaleY = button.scaleX
            }
            interpolator = LinearInterpolator()
            duration = (1_000f * animateTimeSec * 1.34f).toLong()
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    /**
     * обрезаем placeholder блюра по контуру и плавно возвращаем карточку features на место
     */
    fun featuresCardBlur(blur: View, features: View) {
        if (!showing) return

        blur.clipToOutline = true
        // The card jumps 0.1 px off its place, then animates back to 0 over one second.
        features.translationX = 0.1f
        features.clearAnimation()
        features.animate().translationX(0f).setDuration(1_000)
    }

    var closeAnimStarted = false
    var buttonShineStarted = false
    var defaultCloseSize: Float = 0f // размер крестика по умолч
    var targetCloseAlpha: Float = 0.7f

    var showing = false
    var productsCount: Int = 0

    var animButton: ValueAnimator? = null
    var animShine: ValueAnimator? = null

    fun onResume() {
    }

    fun onPause() {
    }

    fun onStart() {
    }

    fun onStop() {
    }

    /**
     * buttonShineStarted stays true here, so a later updateButtonShine call will not create new
     * animators.
     */
    fun release() {
        animButton?.cancel()
        animButton = null

        animShine?.cancel()
        animShine = null
    }

    companion object {
        /**
         * Returns true when a URL load was started or a preset drawable was set. For a URL it
         * returns true even if imageView is not an ImageView. Unmatched strings return false, but
         * animView is still hidden and imageView is still shown.
         */
        fun getOnboardImageOrAnimation(string: String, imageView: View?, animView: View?): Boolean {

            // The URL prefix check is case-sensitive and runs on the untrimmed string, while the
            // preset lookup trims first.
            if (string.startsWith("http://") || string.startsWith("https://")) {
                val view2 = imageView as? ImageView
                view2?.let {
                    Picasso.get().load(string).into(view2)
                }

                animView?.let { it.setVisible(false) }
                imageView?.let { it.setVisible(true) }
                return true
            }

            val imageResource = when (string.trim()) {
                "1", "5_1" -> R.drawable.onboard_mockup_5_1
                "2", "5_2" -> R.drawable.onboard_mockup_5_2
                "3", "5_3" -> R.drawable.onboard_mockup_5_3
                "4", "5_4" -> R.drawable.onboard_mockup_5_4
                "5", "5_5" -> R.drawable.onboard_mockup_5_5
                "6", "5_6" -> R.drawable.onboard_mockup_5_6
                else -> null
            }

            animView?.setVisible(false)
            imageView?.setVisible(true)
            val iv = imageView as? ImageView
            if (imageResource != null) {
                iv?.setImageResource(imageResource)
                return true
            }
            return false
        }
    }
}
