/*
 * Turns the callback-based AdsAdapter calls into suspend functions: each one suspends until the
 * adapter invokes its callback, then returns the callback's value. The two show wrappers switch to
 * the main dispatcher first.
 */
@file:JvmName("AdsAdapterKt")

package shared.ads

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * If the adapter never calls the callback, the coroutine stays suspended. A second call to the
 * callback makes resume throw IllegalStateException.
 */
suspend fun AdsAdapter.withRepeatableReadySuspend(ignoreTimer: Boolean) =
    suspendCoroutine<Unit> { continuation ->
        withRepeatableReady(ignoreTimer) { continuation.resume(Unit) }
    }

suspend fun AdsAdapter.tryShowRepeatableSuspend(activity: Activity, ignoreTimer: Boolean = false) =
    withContext(Dispatchers.Main) {
        suspendCoroutine<Boolean> { continuation ->
            tryShowRepeatable(activity, ignoreTimer, null) { continuation.resume(it) }
        }
    }

suspend fun AdsAdapter.tryBeginSplashSuspend(context: Context) =
    suspendCoroutine<Boolean> { continuation ->
        tryBeginSplash(context) { continuation.resume(it) }
    }

suspend fun AdsAdapter.tryShowSplashSuspend(activity: Activity) =
    withContext(Dispatchers.Main) {
        suspendCoroutine<Boolean> { continuation ->
            tryShowSplash(activity) { continuation.resume(it) }
        }
    }
