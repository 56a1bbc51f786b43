/*
 * Runs codeInTimer in a coroutine under a timeout that can be paused and resumed. When the timeout
 * runs out or cancel is called, codeInTimer's job is cancelled and codeAfterTimer is launched.
 * Pausing subtracts the uptime spent since the last resume from the remaining budget.
 * launchCodeWithTimer wraps this so the caller suspends until codeAfterTimer has finished.
 */
package shared.splash

import android.os.SystemClock
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class SuspendCodeWithTimer(
    timeoutMs: Long,
    val coroutineScope: CoroutineScope,
    val codeInTimer: suspend CoroutineScope.(suspendCodeWithTimer: SuspendCodeWithTimer) -> Unit,
    val codeAfterTimer: suspend CoroutineScope.(suspendCodeWithTimer: SuspendCodeWithTimer) -> Unit
) {

    var timeoutMs: Long = timeoutMs
        private set
    private var timeoutMsLeft: Long = timeoutMs
    private var lastResumeUptime = 0L

    private var timeoutJob: Job? = null

    private var jobInTimer: Job? = null

    fun resume() {
        // A running countdown is left alone, so repeated calls never stack timers.
        if (timeoutJob != null)
            return

        // With no budget left it cancels at once, and codeAfterTimer runs only if codeInTimer had
        // started.
        if (timeoutMsLeft <= 0L) {
            cancel()
            return
        }

        lastResumeUptime = SystemClock.uptimeMillis()
        timeoutJob =
            coroutineScope.launch(Dispatchers.Main) {
                Log.d(TAG, "resume timeout left $timeoutMsLeft")
                delay(timeoutMsLeft)
                if (isActive && timeoutJob != null) {
                    Log.d(TAG, "cancel by timeout")
                    this@SuspendCodeWithTimer.cancel()
                }
            }

        // codeInTimer starts on the first resume only; later resumes just restart the countdown.
        if (jobInTimer == null) {
            jobInTimer =
                coroutineScope.launch {
                    // The receiver is the shared scope, not this job's scope, so coroutines that
                    // codeInTimer launches on it are not cancelled by cancel().
                    codeInTimer(coroutineScope, this@SuspendCodeWithTimer)
                }
        }
    }

    fun pause() {
        val timeoutJob = timeoutJob ?: return
        timeoutJob.cancel()
        this.timeoutJob = null
        // Example: with 5000 ms left, resumed at uptime 1000 and paused at 3000, 3000 ms remain.
        val lastResumeDuration = SystemClock.uptimeMillis() - lastResumeUptime
        timeoutMsLeft -= lastResumeDuration
        Log.d(TAG, "pause timeout left $timeoutMsLeft")
    }

    fun setTimeoutMs(newTimeoutMs: Long) {
        Log.d(TAG, "setTimeoutMs $newTimeoutMs")
        val isRunning = timeoutJob != null
        if (isRunning)
            pause()
        timeoutMs = newTimeoutMs
        timeoutMsLeft = newTimeoutMs
        if (isRunning)
            resume()
    }

    fun addTimeoutMs(plusTimeoutMs: Long) {
        // Example: with 3000 ms left, adding 2000 calls setTimeoutMs(5000), which also resets
        // timeoutMs to 5000.
        val timeoutLeftMs = timeoutLeftMs + plusTimeoutMs
        setTimeoutMs(timeoutLeftMs)
    }

    val timeoutLeftMs: Long
        get() {
            return timeoutJob?.run {
                val timeCompleted = SystemClock.uptimeMillis() - lastResumeUptime
                timeoutMsLeft - timeCompleted
            } ?: timeoutMsLeft
        }

    // The timeout (main thread) and codeInTimer's own cancel (its thread) may race here; one lock runs codeAfterTimer once.
    @Synchronized
    fun cancel() {
        Log.d(TAG, "cancel")
        // A later call finds jobInTimer null, so codeAfterTimer is not launched again. It is
        // launched as a separate coroutine, so it still runs when codeInTimer cancels itself.
        val isRunning = jobInTimer != null
        jobInTimer?.cancel()
        jobInTimer = null
        timeoutJob?.cancel()
        timeoutJob = null
        lastResumeUptime = 0L
        if (isRunning)
            coroutineScope.launch {
                codeAfterTimer(coroutineScope, this@SuspendCodeWithTimer)
            }
    }

    companion object {
        private const val TAG = "SuspendCodeWithTimer"
    }
}

suspend fun CoroutineScope.launchCodeWithTimer(
	timeoutMs: Long,
	codeInTimer: suspend CoroutineScope.(SuspendCodeWithTimer) -> Unit,
	codeAfterTimer: suspend CoroutineScope.(SuspendCodeWithTimer) -> Unit
) = suspendCancellableCoroutine<Unit> { continuation ->
	Log.d("SuspendCodeWithTimer", "launchCodeWithTimer")
	SuspendCodeWithTimer(
		timeoutMs = timeoutMs,
		coroutineScope = this,
		codeInTimer = codeInTimer,
		codeAfterTimer = {
			codeAfterTimer(it)
			if (continuation.isActive) continuation.resume(Unit)
		}
	).resume()
}
