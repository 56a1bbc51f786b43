/*
 * Opens the configured terms or privacy URL through openUrl; when that URL is null nothing
 * happens.
 */
package shared.utils

import android.content.Context
import shared.SharedApp

fun terms(context: Context) {
    SharedApp.appParams.termsUrl?.let {
        openUrl(
            context, it, true
        )
    }
}

fun privacy(context: Context) {
    SharedApp.appParams.privacyUrl?.let {
        openUrl(
            context, it, true
        )
    }
}
