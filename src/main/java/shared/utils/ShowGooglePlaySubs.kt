/*
 * Opens the Play Store subscription management page through openUrl.
 */
package shared.utils

import android.content.Context

fun showGooglePlaySubs(context: Context) {
    openUrl(
        context,
        "https://play.google.com/store/account/subscriptions",
        true
    )
}
