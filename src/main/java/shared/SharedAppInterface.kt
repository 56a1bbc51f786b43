/*
 * Hooks the host app overrides: flags and analytics default to off or null, logAnr writes to
 * logcat under the tag ANR, and the two abstract members must be implemented.
 */
package shared

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * What the host app supplies to the shared code. Flags are read both as properties and as calls.
 */
abstract class SharedAppInterface {
    open fun isDebug() = false
    open fun isLogs() = false
    open fun isBannedCurrency() = false
    open fun getFirebaseAnalytics(): FirebaseAnalytics? = null

    /**
     * JvmName renames these getters, which would otherwise compile to the same JVM signatures as
     * isDebug(), getFirebaseAnalytics() and the other functions above.
     */
    val isDebug @JvmName("isDebugValue") get() = isDebug()
    val isLogs @JvmName("isLogsValue") get() = isLogs()
    val isBannedCurrency @JvmName("isBannedCurrencyValue") get() = isBannedCurrency()
    val firebaseAnalytics @JvmName("firebaseAnalyticsValue") get() = getFirebaseAnalytics()

    open fun onAnalyticsEvent(name: String, params: Bundle?) {}

    open fun logAnr(text: String) {
        Log.e("ANR", text)
    }

    abstract suspend fun waitOnboardShowReadySuspend()

    abstract fun showMainActivity(context: Context, extras: Bundle?)
}
