/*
 * Posts a notification with id 7 through Push, checks its title and its channel, then cancels it
 * and expects no notifications left. The notification is read back from the shadow
 * NotificationManager by the id given in PushConfig.
 */
package shared.push

import android.app.NotificationManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PushTest {
    @Test fun notificationPostedAndCancelled() {
        val app = RuntimeEnvironment.getApplication()
        val push = Push(app, PushConfig(notificationID = 7, title = "Extracted", text = "3 files", autoCancel = true))
        push.tryNotif(app)

        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val notification = manager.getNotification(7)
        assertEquals("Extracted", shadowOf(notification).contentTitle)
        // The config passes no channel, so push_channel is the channel Push uses by itself.
        assertEquals("push_channel", notification.channelId)

        push.tryCancel(app)
        assertEquals(0, manager.allNotifications.size)
    }
}
