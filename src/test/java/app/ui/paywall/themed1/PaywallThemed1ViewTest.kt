/*
 * Checks that the paywall view's theme colours reach the first product card's background and text,
 * and the link text, once the view's pending bindings have run.
 */
package app.ui.paywall.themed1

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import shared.setTestAppInterface

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaywallThemed1ViewTest {
    @Test
    fun themeColoursReachProductCardsAndLinks() {
        setTestAppInterface()
        val view = PaywallThemed1View(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        view.binding.executePendingBindings()

        val card = view.binding.product1Button.binding
        // The card's colour is applied as a background tint, so the test compares the tint list's
        // default colour rather than a background drawable.
        assertEquals(view.theme.cardColor, card.productButton.backgroundTintList!!.defaultColor)
        assertEquals(view.theme.cardTextColor, card.productText.currentTextColor)
        assertEquals(view.theme.linksColor, view.binding.linkTextView.spanColor)
    }
}
