/*
 * Fades a logo in from fully transparent over two seconds and starts its drawable if that is an
 * AnimatedVectorDrawable. The started flag lets each instance do this only once, so later calls do
 * nothing.
 */
package shared.splash

import android.graphics.drawable.AnimatedVectorDrawable
import android.widget.ImageView
import shared.viewsUi.visible

/**
 * Manages splash screen animation
 */
class SplashAnimator {
    private var started = false

    /**
     * Starts animation if it wasn't started before.
     */
    fun startAnimation(logo: ImageView) {
        if (started)
            return

        started = true

        with(logo) {
            visible()
            (drawable as? AnimatedVectorDrawable)?.start()
            alpha = 0f
            animate()
                .alpha(1f)
                .setStartDelay(0L)
                .setDuration(DURATION)
                .start()
        }
    }

    companion object {
        private const val DURATION = 2000L
    }
}
