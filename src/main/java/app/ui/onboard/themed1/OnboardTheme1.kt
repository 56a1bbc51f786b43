/*
 * Background drawable and colors applied to the onboarding view and its pages. Only the background
 * is open for subclasses to replace.
 */
package app.ui.onboard.themed1

import android.graphics.Color
import app.R

open class OnboardTheme1 {
    open val bg = R.drawable.onboard1_bg4

    var buttonColor = Color.parseColor("#ffddee")
    var buttonTextColor = Color.parseColor("#4E6169")

    var cardColor = Color.parseColor("#AAFF76")
    var cardTextColor = Color.parseColor("#4E6169")
    var linksColor = Color.parseColor("#4CD4FF")
    var dotsColor = Color.parseColor("#AAFF76")
    var checkColor = Color.parseColor("#ffffff")

}
