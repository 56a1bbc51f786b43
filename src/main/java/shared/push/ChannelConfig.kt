/*
 * Settings for a notification channel: id, name, importance, vibration on/off and pattern, and an
 * optional hook given the context and channel for further setup.
 */
package shared.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

data class ChannelConfig(
    val channelID: String = "push_channel",
    val channelName: String = "Push channel",
    val channelImportance: Int = NotificationManager.IMPORTANCE_HIGH,
    val vibration: Boolean = true,
    val vibrationPattern: List<Long> = listOf(0L, 500L),
    val customisationCode: ((context: Context, channel: NotificationChannel) -> Unit)? = null
)
