/*
 * Wraps the callback-based showPaywall in a suspend function that returns only once the paywall's
 * onComplete fires.
 */
@file:JvmName("PaywallsAdapterKt")

package shared.paywalls

import android.content.Context
import android.util.Log
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import shared.SharedApp

suspend fun PaywallsAdapter.showPaywallSuspend(context: Context, place: String = "inside") {
    suspendCancellableCoroutine<Unit> { cont ->
        if (SharedApp.appInterface.isLogs()) Log.e("SplashLogs", "showPaywallSuspend $cont")
        showPaywall(context, place, onComplete = {
            if (cont.isActive) {
                if (SharedApp.appInterface.isLogs()) Log.e("SplashLogs", "showPaywallSuspend resume ${cont.toString()}")
                cont.resume(Unit)
            }
        })
    }
}
