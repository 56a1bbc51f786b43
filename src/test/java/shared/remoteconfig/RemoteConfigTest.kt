/*
 * Checks that a default set by the app on a shared remote value, 6, is returned before remote
 * config starts and still after it starts. The value is read both from the shared value and by the
 * key display_sub. FirebaseApp is initialized before anything else.
 */
package shared.remoteconfig

import android.app.Activity
import android.os.Looper
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shared.setTestAppInterface
import shared.SharedRC

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RemoteConfigTest {
    /** The app's own default for a shared value holds before and after Firebase has started with it. */
    @Test fun appDefaultServedBeforeAndAfterStart() {
        setTestAppInterface()
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        SharedRC.rcSubScreen.setDefault(6)
        assertEquals(6, SharedRC.rcSubScreen.get())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var started = false
        RemoteConfig.start(activity, 300) { started = true }
        // Polls up to 1000 rounds of main looper idle plus a 10 ms sleep for the start callback.
        for (i in 0 until 1000) {
            if (started) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(true, started)
        // Reading by key also gives 6, so the default set through rcSubScreen is expected under
        // display_sub.
        assertEquals(6, RemoteConfig.getInt("display_sub"))
        assertEquals(6, SharedRC.rcSubScreen.get())
    }
}
