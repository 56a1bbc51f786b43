/*
 * Opens a link, first as a Custom Tab when asked, falling back to a plain ACTION_VIEW intent if
 * launching the tab throws. The fallback adds FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity. It shows any launch error as a short toast instead of throwing.
 */
package shared.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri

fun openUrl(context: Context, url: String, tryCustomTabs: Boolean = true) {
    if (tryCustomTabs) {
        if (!openUrlCustomTabs(context, url)) {
            // Resolves to the private two-argument overload, since Kotlin prefers the candidate
            // that needs no default arguments, so this does not recurse.
            openUrl(context, url)
        }
    } else {
        openUrl(context, url)
    }
}

private fun openUrl(context: Context, url: String) {
    try {
        val intent = Intent(Intent.ACTION_VIEW, url.toUri()).apply {
            if (context !is Activity) {
                // Starting an activity from a non-Activity context needs a new task.
                this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }
        context.startActivity(intent)
    } catch (e: Exception) {
        Toast.makeText(context, e.localizedMessage ?: e.message.toString(), Toast.LENGTH_SHORT).show()
    }
}

private fun openUrlCustomTabs(context: Context, url: String): Boolean {
    try {
        val customTabColorSchemeParamsBuilder = CustomTabColorSchemeParams.Builder()

        // Nothing is set on the builder, so the tab keeps default colours.
        val defaultColors = customTabColorSchemeParamsBuilder.build()
        val customTabsIntent = CustomTabsIntent.Builder().apply {
            setDefaultColorSchemeParams(defaultColors)
            setShowTitle(true)
            setShareState(CustomTabsIntent.SHARE_STATE_ON)
            setInstantAppsEnabled(true)
        }.build()
        // Any exception here, for example when no app can handle the intent, makes this return
        // false so the caller falls back.
        customTabsIntent.launchUrl(context, url.toUri())
        return true
    } catch (_: Exception) {
        return false
    }
}
