/*
 * Checks SharedApp's session holder with a counting Session. Two created activities share one
 * instance, which is destroyed and cleared once both are destroyed and the looper has moved on,
 * and a later activity gets a new instance. CountingSession records inActivity calls and onDestroy
 * so the test can see both.
 */
package shared.session

import android.app.Activity
import android.content.Context
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shared.SharedApp
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionTest {
    class CountingSession(val context: Context) : Session() {
        var activities = 0
        var destroyed = false
        override fun onCreate() {}
        override fun inActivity(activity: Activity) { activities++ }
        override fun onDestroy() { destroyed = true }
    }

    /** Activities of one start share a session; it ends after the last one, and the next start gets a new one. */
    @Test fun oneSessionPerStart() {
        // The creator builds a CountingSession from the context it is given.
        SharedApp.session = SessionContextCreator { CountingSession(it) }
        val first = Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).create()
        SharedApp.session.addHolderWithLifecycle(first.get(), first.get().lifecycle, true)
        val session = SharedApp.session.inst as CountingSession
        val second = Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).create()
        SharedApp.session.addHolderWithLifecycle(second.get(), second.get().lifecycle)
        assertSame(session, SharedApp.session.inst)
        // Two, because inActivity ran once for each holder added to the same session.
        assertEquals(2, session.activities)

        first.destroy()
        second.destroy()
        // Advances the main looper clock by 6 s, so work queued up to then, including the expected
        // end of the session, runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(true, session.destroyed)
        assertNull(SharedApp.session.inst)

        val next = Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).create()
        SharedApp.session.addHolderWithLifecycle(next.get(), next.get().lifecycle, true)
        // A count of 1 shows this is a new session rather than the old one, which would reach 3.
        assertEquals(1, (SharedApp.session.inst as CountingSession).activities)
    }
}
