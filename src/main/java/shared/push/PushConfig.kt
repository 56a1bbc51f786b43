/*
 * Describes one notification: ID, channel, text, icon, flags, and an optional layout, intent and
 * NotificationCompat.Builder callback, with placeholder text defaults.
 */
package shared.push

import android.app.PendingIntent
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import com.seldenex.shared.R

/**
 * Push notifies and cancels by notificationID, so configs that share the default 1 replace each
 * other's notification.
 */
data class PushConfig(
	val notificationID: Int = 1,
	val channelConfig: ChannelConfig = ChannelConfig(),
	val title: String = "Title",
	val text: String = "Subtitle",
	@DrawableRes
	val iconRes: Int = R.drawable.ic_launcher_foreground,
	val isImmediateForeground: Boolean = false,
	val autoCancel: Boolean = false,
	val isOngoing: Boolean = false,
	val customWhenMillis: Long? = null,

	val customLayout: CustomLayout? = null,

	val customPendingIntent: PendingIntent? = null,

	val customisationCode: ((Context, NotificationCompat.Builder) -> Unit)? = null
)
