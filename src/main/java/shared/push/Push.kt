/*
 * Posts or cancels one notification keyed by config.notificationID, with PushUtils building it and
 * supplying the manager.
 */
package shared.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context

class Push(
	context: Context,
	val config: PushConfig
) {
	fun tryNotif(context: Context) {
		val notification: Notification? = PushUtils.buildNotification(context, config)

		// A null build or a null manager leaves nothing posted.
		if (notification != null) {
			PushUtils
				.getManager(context)
				?.notify(config.notificationID, notification)
		}
	}

	fun tryCancel(context: Context) {
		PushUtils
			.getManager(context)
			?.cancel(config.notificationID)
	}
}
