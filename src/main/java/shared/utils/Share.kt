/*
 * Launches the Android share sheet for an app store link, plain text or a content URI. Each
 * function builds an ACTION_SEND intent, wraps it in a chooser and starts it, showing a toast when
 * the launch throws a caught exception. The parameterless shareApp pulls the name and package from
 * the shared app parameters and delegates to the full version.
 */
package shared.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.util.AndroidRuntimeException
import android.widget.Toast
import com.seldenex.shared.R
import shared.SharedApp

/**
 * The link uses the configured package bundle, not context.packageName.
 */
fun shareApp(context: Context) {
    shareApp(
        context,
        SharedApp.appParams.appName,
        SharedApp.appParams.appPackageBundle
    )
}

/**
 * appPackageBundle falls back to the running package only when omitted.
 */
fun shareApp(context: Context, appName: String, appPackageBundle: String = context.packageName) {
    val shareAppDescText = SharedApp.appParams.shareAppDescText
    try {
        // Despite its name, this is the store link that goes into the body; the actual subject is
        // appName.
        val subject =
            "\n\nhttps://play.google.com/store/apps/details?id=" + appPackageBundle + "\n\n"
        // With description D the body is a newline, D, then the link padded by two newlines on
        // each side; without D it is just the padded link.
        val text = if (shareAppDescText != null) {
            "\n${shareAppDescText}$subject"
        } else {
            subject
        }
        val i = Intent(Intent.ACTION_SEND)
        i.type = "text/plain"
        i.putExtra(Intent.EXTRA_SUBJECT, appName)
        i.putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(i, context.getString(R.string.share)))
    } catch (e: Exception) {
        // The localized message is preferred; if both messages are null the toast shows the text
        // "null".
        Toast.makeText(context, e.localizedMessage ?: e.message.toString(), Toast.LENGTH_SHORT)
            .show()
    }
}

fun shareText(context: Context, subject: String, text: String, chooserTitle: String? = null) {
    try {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
            // A non-activity context has no task to start into, so NEW_TASK is added to the inner
            // intent and again to the chooser below.
            if (context !is Activity) {
                flags = flags.or(FLAG_ACTIVITY_NEW_TASK)
            }
        }
        val shareIntent = Intent.createChooser(sendIntent, chooserTitle ?: "Share ")
        if (context !is Activity) {
            shareIntent.flags = shareIntent.flags.or(FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(shareIntent)
    } catch (e: Exception) {
        Toast.makeText(context, e.localizedMessage ?: e.message.toString(), Toast.LENGTH_SHORT)
            .show()
    }
}

fun shareUri(context: Context, uri: Uri, message: String? = null, chooserTitle: String? = null) {
    try {
        val mime = context.contentResolver.getType(uri) ?: "*/*"
        val shareIntent: Intent = Intent(Intent.ACTION_SEND).apply {
            type = mime

            putExtra(Intent.EXTRA_STREAM, uri)
            // Gives the receiving app read access to the shared URI.
            flags = flags.or(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            if (message != null) {
                putExtra(Intent.EXTRA_TEXT, message)
                // The message is also sent under a plain "caption" extra key, alongside
                // EXTRA_TEXT.
                putExtra("caption", message)
            }
        }
        val shareIntentChooser = Intent.createChooser(shareIntent, chooserTitle ?: "Share file")
        if (context !is Activity) {
            shareIntentChooser.flags = shareIntentChooser.flags.or(FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(shareIntentChooser)
    } catch (e: AndroidRuntimeException) {
        // Only AndroidRuntimeException is handled here; other exceptions reach the caller.
        Toast.makeText(context, e.localizedMessage ?: e.message.toString(), Toast.LENGTH_SHORT)
            .show()
    }
}
