/*
 * Starts premium and in-app billing on a Robolectric activity where no store answers, runs the
 * purchase restore, and expects a count of zero with premium still off.
 */
package shared.iap

import android.os.Looper
import androidx.activity.ComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shared.premium.Premium

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IapTest {
    /** With no store to answer, the start-up restore finds nothing and premium stays off. */
    @Test fun unpaidAfterRestore() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        Premium.first(activity)
        Iap.inst().begin(activity)
        var count: Int? = null
        IapPurchasesRestorer.tryRestoreSkusAndGetCount(activity, true, true, true, true) { count = it }
        // Waits up to 1000 rounds of main looper idle plus a 10 ms sleep, about 10 s, for the
        // callback. If the callback never comes, count stays null and the assertion fails.
        for (i in 0 until 1000) {
            if (count != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(0, count)
        assertFalse(Premium.isPremium())
    }
}
