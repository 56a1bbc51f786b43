/*
 * Composes a feedback email and opens a chooser to send it. sendEmailFeedback adds the rating and
 * device details under the message, and sendEmail puts the subject and body into a mailto URI.
 */
package app.ui.extension.context

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

const val email = "feedback@mail.example"

fun Context.sendEmailFeedback(message: String, rate: Int) {
    sendEmail(
        buildString {
            appendLine(message)
            appendLine()
            appendLine("Rate: $rate")
            appendLine("Version: 1.3.0")
            appendLine("Device: ${Build.MODEL} ")
            appendLine("Android API-${Build.VERSION.SDK_INT}")
        }
    )
}

fun Context.sendEmail(message: String) {
    val receiver = email
    val subject = "ZIP & RAR Extractor Review"
    // Uri.encode escapes the spaces and the ampersand in the subject and body, so they cannot
    // split the query.
    val gmailUri = "mailto:$receiver?subject=${Uri.encode(subject)}" +
        "&body=${Uri.encode(message)}"

    val gmailIntent = Intent(Intent.ACTION_SENDTO)
    gmailIntent.data = Uri.parse(gmailUri)
    startActivity(Intent.createChooser(gmailIntent, "Send email"))
}
