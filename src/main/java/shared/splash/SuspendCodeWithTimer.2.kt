package shared.splash

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun CoroutineScope.launchCodeWithTimer(
	timeoutMs: Long,
	codeInTimer: suspend CoroutineScope.(SuspendCodeWithTimer) -> Unit,
	codeAfterTimer: suspend CoroutineScope.(SuspendCodeWithTimer) -> Unit
) = suspendCancellableCoroutine<Unit> { continuation ->
	Log.d("SuspendCodeWithTimer", "launchCodeWithTimer")
	// Returns only after codeAfterTimer has run; the isActive check keeps a cancelled or already
	// resumed continuation from being resumed again.
	SuspendCodeWithTimer(
		timeoutMs = timeoutMs,
		scope = this,
		codeInTimer = codeInTimer,
		codeAfterTimer = {
			codeAfterTimer(it)
			if (continuation.isActive) continuation.resume(Unit)
		}
	).resume()
}
