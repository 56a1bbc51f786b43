/*
 * Sends named analytics events to the host app's analytics callback and can also echo them to the
 * log. The pair-based overload packs up to six string pairs into a Bundle and hands it to the
 * Bundle-based overload, so both paths end in the same callback.
 */
package shared.utils

import android.os.Bundle
import android.util.Log
import shared.SharedApp

fun event(name: String, params: Bundle? = null) {
    // showEventsInLogs is the top-level flag declared in FirebaseEvents.kt; echoed events are
    // written at error level.
    if (showEventsInLogs) {
        if (params != null) {
            Log.e("AppEvent", "$name | $params")
        } else {
            Log.e("AppEvent", name)
        }
    }
    // Exceptions thrown by the host callback are swallowed, so an analytics failure does not
    // propagate to the caller.
    try {
        SharedApp.appInterface.onAnalyticsEvent(name, params)
    } catch (e: Exception) {
    }
}

fun event(
    name: String,
    param0: Pair<String, String>,
    param1: Pair<String, String>? = null,
    param2: Pair<String, String>? = null,
    param3: Pair<String, String>? = null,
    param4: Pair<String, String>? = null,
    param5: Pair<String, String>? = null
) {
    // Pairs are stored in order and null pairs are skipped, so a later pair with the same key
    // overwrites the earlier value.
    val p = Bundle()
    p.putString(param0.first, param0.second)
    if (param1 != null) p.putString(param1.first, param1.second)
    if (param2 != null) p.putString(param2.first, param2.second)
    if (param3 != null) p.putString(param3.first, param3.second)
    if (param4 != null) p.putString(param4.first, param4.second)
    if (param5 != null) p.putString(param5.first, param5.second)
    event(name, p)
}
