/*
 * Opens the user's email app with a prefilled message. makeFeedback builds the subject from the
 * app name and appends device info to the body, then sendMailTo encodes both into a mailto URI and
 * launches it. Failures show a toast instead of being thrown.
 */
package shared.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.seldenex.shared.R
import shared.SharedApp

fun Context.makeFeedback(feedbackText: String) {
    // With no feedback address configured the function returns without doing anything.
    val feedbackEmail = SharedApp.appParams.feedbackEmail ?: return
    val appName = SharedApp.appParams.appName
    sendMailTo(
        this, feedbackEmail, "$appName feedback", "$feedbackText\n${getUserDeviceInfo()}"
    )
}

fun sendMailTo(context: Context, email: String, contentSubject: String, contentText: String) {
    try {
        // Ampersands and equals signs are removed from the body before encoding, so "a=b & c"
        // becomes "ab  c".
        val uriText = "mailto:${email}" + "?subject=" +
                Uri.encode(contentSubject) + "&body=" + Uri.encode(
            contentText.replace("&", "").replace("=", "")
        )
        val uri = Uri.parse(uriText)
        // ACTION_SENDTO with a mailto URI limits resolution to apps that handle email.
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = uri
        // NEW_TASK allows launching from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // Raised when no installed app can handle the mailto intent.
        Toast.makeText(
            context,
            "There are no email clients installed.", Toast.LENGTH_SHORT
        ).show()
    } catch (e: java.lang.Exception) {
        Toast.makeText(
            context, R.string.error, Toast.LENGTH_SHORT
        ).show()
    }
}
