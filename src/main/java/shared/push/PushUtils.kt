/*
 * Builds Android notifications from a PushConfig and registers the configured channel first on
 * Android 8 and later. buildNotification gets the NotificationManager through getManager, whose
 * weak cache is the object's only shared state. It then tries the custom RemoteViews layout and,
 * depending on the config, falls back to a plain title-and-text notification. The layout helpers
 * choose layout resources by API level and run the config's customisation hooks on the views they
 * create. getLaunchPendingIntent supplies the default content intent, and
 * getSingleTaskActivityPendingIntent builds one for a given activity class.
 */
package shared.push

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import java.lang.ref.WeakReference

object PushUtils {

    /**
     * Readable from outside but assigned only by getManager; the reference it holds may point at
     * null if the service lookup returned nothing.
     */
    var weakManager: WeakReference<NotificationManager?>? = null
        private set

    /**
     * Returns null when no NotificationManager is available. It also returns null when a custom
     * layout was requested but could not be built and fallbackToSimpleLayoutWhenError is not true.
     */
    fun buildNotification(context: Context, config: PushConfig): Notification? {
        return getManager(context)?.let { manager ->
            val launchIntent = config.customPendingIntent ?: getLaunchPendingIntent(context)

            val channelConfig = config.channelConfig
            // Called before either builder so the channel ID given to the builder already exists
            // on Android 8 and later; its returned channel is not needed here.
            createNotificationChannel(context, config)

            // isSuccess records whether the custom-layout builder finished without throwing, and
            // it decides below whether the plain layout is tried.
            var isSuccess = false
            var notificationBuilder: NotificationCompat.Builder? = null
            val customLayout = config.customLayout
            // The custom branch runs only when customLayoutRes is set, even on Android 12 where
            // getRemoteViews may prefer customLayoutAndroid12Res. If getRemoteViews returns null,
            // the branch is skipped and isSuccess stays false.
            if (customLayout?.customLayoutRes != null) {
                val newLayoutView = getRemoteViews(context, config)
                val newLayoutView12Big: RemoteViews? = getRemoteViews12Big(context, config)
                if (newLayoutView != null) {
                    try {
                        // setDefaults(0) requests none of the default sound, vibration or light
                        // flags.
                        @Suppress("DEPRECATION")
                        notificationBuilder = NotificationCompat.Builder(context, channelConfig.channelID)
                            .setDefaults(0)
                            .setContentIntent(launchIntent)
                            .setSmallIcon(config.iconRes)
                            .setContentTitle(config.title)
                            .setContentText(config.text)
                            .setAutoCancel(config.autoCancel)
                            .setOngoing(config.isOngoing)
                            .setWhen(config.customWhenMillis ?: System.currentTimeMillis())
                            .apply {
                                // Only with isImmediateForeground is a foreground-service
                                // notification shown without the system's display delay.
                                if (config.isImmediateForeground) {
                                    setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                                }
                            }.apply {
                                // From Android 12 the collapsed and expanded views are set
                                // separately, with the big view set only when a layout for it
                                // exists. Older versions use the single deprecated setContent
                                // view.
                                if (SDK_INT >= Build.VERSION_CODES.S) {
                                    setCustomContentView(newLayoutView)
                                    if (newLayoutView12Big != null) {
                                        setCustomBigContentView(newLayoutView12Big)
                                    }
                                } else {
                                    setContent(newLayoutView)
                                }
                            }.apply {
                               // The config hook runs last in the chain, so it can override any
                               // setting made above it.
                               config.customisationCode?.invoke(context, this)
                            }

                        isSuccess = true
                    } catch (e: Exception) {
                        Log.e("Push", "buildNew ${e.stackTraceToString()}")
                    }
                }
            }

            // Example: a null customLayout gives the plain layout. A customLayout with
            // customLayoutRes null and the fallback flag false gives neither, so the method
            // returns null.
            var useDefaultLayout = customLayout == null

            if (!isSuccess && customLayout?.fallbackToSimpleLayoutWhenError == true) {
                useDefaultLayout = true
            }

            if (useDefaultLayout) {

                if (!isSuccess) {
                    try {
                        @Suppress("DEPRECATION")
                        notificationBuilder = NotificationCompat.Builder(context, channelConfig.channelID)
                            .setDefaults(0)
                            .setContentIntent(launchIntent)
                            .setSmallIcon(config.iconRes)
                            .setContentTitle(config.title)
                            .setContentText(config.text)
                            .setAutoCancel(config.autoCancel)
                            .setOngoing(config.isOngoing)
                            .setWhen(config.customWhenMillis ?: System.currentTimeMillis())
                            .apply {
                                if (config.isImmediateForeground) {
                                    setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                                }
                            }.apply {
                                // The plain builder passes through the same customisation hook but
                                // gets no custom views.
                                config.customisationCode?.invoke(context, this)
                            }

                    } catch (e: Exception) {
                        Log.e("Push", "buildNew ${e.stackTraceToString()}")
                    }
                }
            }

            // A null builder, from a thrown exception or from neither branch running, yields a
            // null notification.
            notificationBuilder?.build()
        }
    }

    // The system service is cached weakly and fetched again once it has been collected
    fun getManager(context: Context) = (weakManager?.get()
        ?: (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager).apply {
            // The reference is stored even when the lookup yields null, so the next call looks the
            // service up again.
            weakManager = WeakReference(this)
        }).let {
        // The result is read back from the weak reference, so the caller receives what was cached,
        // or null.
        weakManager?.get()
    }

    /**
     * Returns null below Android 8, where channels do not exist. Otherwise it returns the channel
     * whether or not registration succeeded.
     */
    private fun createNotificationChannel(context: Context, config: PushConfig): NotificationChannel? {
        return if (SDK_INT >= Build.VERSION_CODES.O) {

            val channelID = config.channelConfig.channelID
            val channelName = config.channelConfig.channelName
            // Unknown importance values fall back to the default importance
            val channelImportance = config.channelConfig.channelImportance.let {
                when (it) {
                    NotificationManager.IMPORTANCE_NONE,
                    NotificationManager.IMPORTANCE_MIN,
                    NotificationManager.IMPORTANCE_LOW,
                    NotificationManager.IMPORTANCE_DEFAULT,
                    NotificationManager.IMPORTANCE_HIGH,
                    NotificationManager.IMPORTANCE_MAX,
                    NotificationManager.IMPORTANCE_UNSPECIFIED,
                    -> it
                    else -> NotificationManager.IMPORTANCE_DEFAULT
                }
            }

            val channel = NotificationChannel(
                channelID,
                channelName,
                channelImportance
            ).apply {
                enableVibration(config.channelConfig.vibration)
                // The pattern is converted to a LongArray for the platform setter. The channel
                // hook runs afterwards, so it can replace any of these settings.
                vibrationPattern = config.channelConfig.vibrationPattern.toLongArray()
                config.channelConfig.customisationCode?.invoke(context, this)
            }

            getManager(context)?.apply {
                // An existing channel with this ID keeps its notifications and the user's settings;
                // the system only updates its name. A failure is ignored and building continues.
                try { createNotificationChannel(channel) } catch (e: Exception) {}
            }
            channel
        } else null
    }

    /**
     * Returns null when no layout resource applies or when constructing or customising the view
     * throws, which makes buildNotification skip the custom branch.
     */
    private fun getRemoteViews(context: Context, config: PushConfig): RemoteViews? {

        val layoutRes = if (SDK_INT >= Build.VERSION_CODES.S) {
            // Example: on Android 12 with customLayoutAndroid12Res unset, customLayoutRes is used
            // instead.
            config.customLayout?.customLayoutAndroid12Res ?: config.customLayout?.customLayoutRes
        } else {
            config.customLayout?.customLayoutRes
        } ?: return null

        return try {
            val remoteView = RemoteViews(context.packageName, layoutRes)
            config.customLayout?.customisationCode?.invoke(context, remoteView)
            remoteView
        } catch (e: Exception) {
            Log.e("Push", "getRemoteViews ${e.stackTraceToString()}")
            null
        }
    }

    /**
     * Supplies the expanded view on Android 12 and later only; below that, or without
     * customLayoutAndroid12BigRes, it returns null and no big view is set. This view is customised
     * by its own hook, customisationCodeAndroid12BBig.
     */
    private fun getRemoteViews12Big(context: Context, config: PushConfig): RemoteViews? {

        val layoutRes = if (SDK_INT >= Build.VERSION_CODES.S) {
            config.customLayout?.customLayoutAndroid12BigRes
        } else {
            null
        } ?: return null

        return try {
            val remoteView = RemoteViews(context.packageName, layoutRes)
            config.customLayout?.customisationCodeAndroid12BBig?.invoke(context, remoteView)
            remoteView
        } catch (e: Exception) {
            Log.e("Push", "getRemoteViews ${e.stackTraceToString()}")
            null
        }
    }

    /**
     * Returns default launch pending intent
     *
     * @param context Context
     * @return PendingIntent
     */
    fun getLaunchPendingIntent(context: Context): PendingIntent = PendingIntent.getActivity(context, 0,
        context.packageManager.getLaunchIntentForPackage(context.packageName),
        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

    /**
     * Returns PendingIntent for single task activity
     *
     * @param context Context
     * @param isLauncher if true, the intent gets the main action and the launcher category
     * @param clearTop if true, activities above the target activity are cleared when launching
     * @param singleTop if true, the activity will be launched as a single top activity
     * @param intentCustomisation optional code to customise the intent
     * @return PendingIntent
     */
    inline fun <reified T : Activity> getSingleTaskActivityPendingIntent(context: Context,
                                                                         isLauncher: Boolean = false,
                                                                         clearTop: Boolean = true,
                                                                         singleTop: Boolean = true,
                                                                         noinline intentCustomisation: (Intent.() -> Unit)? = null
                                                                         ): PendingIntent {

        // T is reified so its class is known at the call site. The lambda is noinline because a
        // nullable function type cannot be inlined.
        val launchIntent = Intent(context, T::class.java).apply {
            if (isLauncher) {
                action = Intent.ACTION_MAIN
                addCategory(Intent.CATEGORY_LAUNCHER)
            }
            // With both default flags, an existing instance of T in the task is brought forward
            // and the activities above it are closed, instead of a new copy being stacked.
            if (singleTop) addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (clearTop) addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // This runs after the flags, so the customisation can change the action, category or
            // flags set above.
            intentCustomisation?.invoke(this)
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent for an
        // equal intent and replaces its extras. Different target classes still yield separate
        // PendingIntents.
        return PendingIntent.getActivity(context, 0,
            launchIntent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
