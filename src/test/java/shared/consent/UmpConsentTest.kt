/*
 * Runs the consent flow on a plain Robolectric activity and expects it to end with ads allowed and
 * no consent form shown. SharedApp gets default params and a no-op app interface before the flow
 * starts.
 */
package shared.consent

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import shared.SharedApp
import shared.SharedAppInterface
import shared.SharedAppParams

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UmpConsentTest {
    @Test
    fun consentFlowEndsWithAdsAllowedAndNoForm() {
        SharedApp.appParams = SharedAppParams()
        SharedApp.appInterface = object : SharedAppInterface() {
            override suspend fun waitOnboardShowReadySuspend() {}
            override fun showMainActivity(context: Context, extras: Bundle?) {}
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var formShown = false
        // runBlocking waits for the suspend call to finish. onShowed would set formShown, which
        // must stay false.
        val state = runBlocking { UmpConsent(activity).tryConsentSuspend(activity, onShowed = { formShown = true }) }
        assertTrue(state.canRequestAds)
        assertFalse(formShown)
    }
}
