/*
 * Shows the terms consent dialog on an AppCompat activity. It checks the dialog's text and that
 * exactly two clickable links cover Privacy Policy and Terms of Use. It then taps the button and
 * expects consent to be stored and the dialog to be gone. The main looper is idled so the fragment
 * can be added and then removed.
 */
package shared.viewsUi

import android.app.Application
import android.os.Looper
import android.text.style.ClickableSpan
import android.text.Spanned
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.seldenex.shared.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shared.consent.TermsConsentManager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomDialogTest {
    @Test
    fun termsDialogShowsLinksAndClosesOnAccept() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        TermsConsentManager.tryShowConsentFormIfRequired(activity)
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.findFragmentByTag("consentTermsDialog") as DialogFragment
        val root = dialog.requireDialog().window!!.decorView
        // The text view holds a Spanned whose links are ClickableSpan objects.
        val text = root.findViewById<SpanTextView>(R.id.linkTextView).text as Spanned
        assertEquals("To continue, read and accept our Privacy Policy and Terms of Use", text.toString())
        // Each span's start and end cut out the words it covers, so the check shows the links sit
        // on these two phrases and on nothing else.
        assertEquals(listOf("Privacy Policy", "Terms of Use"),
            text.getSpans(0, text.length, ClickableSpan::class.java).map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })

        root.findViewById<View>(R.id.button).performClick()
        // Idles again so the dismissal has finished before the fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(TermsConsentManager.consent)
        assertNull(activity.supportFragmentManager.findFragmentByTag("consentTermsDialog"))
    }
}
