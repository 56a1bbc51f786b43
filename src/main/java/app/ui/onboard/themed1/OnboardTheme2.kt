/*
 * Keeps the base theme's colors but uses a different background. Selected by theme id 2.
 */
package app.ui.onboard.themed1

import app.R

class OnboardTheme2 : OnboardTheme1() {
    override val bg = R.drawable.onboard_bg_5
}
