/*
 * Holds the log-echo flag read by event() and a direct Firebase Analytics logging call.
 */
package shared.utils

import android.os.Bundle
import shared.SharedApp

var showEventsInLogs: Boolean = false

fun firebaseEvent(name: String, params: Bundle? = null) {
    // If the host returns no analytics instance, the event is dropped without error.
    SharedApp.appInterface.getFirebaseAnalytics()?.logEvent(name, params)
}
