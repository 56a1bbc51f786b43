/*
 * Sets the terms, privacy and feedback targets in SharedApp.appParams. It then checks that terms
 * and privacy each start an activity for their own page, and that makeFeedback starts a SENDTO
 * mail to the feedback address with a subject.
 */
package shared.utils

import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shared.SharedApp
import shared.SharedAppParams

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LinksTest {
    /** Terms and privacy links open their own pages; feedback is mailed to the support address. */
    @Test fun termsPrivacyAndFeedback() {
        SharedApp.appParams = SharedAppParams(
            termsUrl = "https://archiver.example/terms-of-service/",
            privacyUrl = "https://archiver.example/privacy-policy/",
            feedbackEmail = "support@archiver.example",
        )
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The shadow keeps the started intents in call order, and each nextStartedActivity takes
        // one off.
        val started = shadowOf(activity)

        terms(activity)
        assertEquals("https://archiver.example/terms-of-service/", started.nextStartedActivity.dataString)
        privacy(activity)
        assertEquals("https://archiver.example/privacy-policy/", started.nextStartedActivity.dataString)

        activity.makeFeedback("Stars: 2")
        val mail = started.nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // Only the start of the mailto uri is checked, because the subject text follows it.
        assertTrue(mail.dataString!!.startsWith("mailto:support@archiver.example?subject="))
    }
}
