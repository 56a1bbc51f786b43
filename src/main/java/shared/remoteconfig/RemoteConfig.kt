/*
 * Wraps Firebase Remote Config in a singleton that registers typed values, installs their
 * defaults, fetches with retries, activates, and then notifies values and listeners on the main
 * thread. Calls need an order: values added through addValue before start are the only ones whose
 * defaults get installed, and tryFetchAndActivate does nothing until start has finished and set
 * isStarted. Flags such as isDestroyed, isFetching and isFetched are shared between callers, the
 * IO coroutine and main-thread callbacks. destroy releases values and drops listeners, after which
 * every typed getter returns null.
 */
package shared.remoteconfig

import android.app.Activity
import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import kotlin.coroutines.resume
import kotlin.math.max
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

object RemoteConfig {
    val TAG = "Inemu.RemoteConfig"
    /**
     * Optional log sink; when it is null, the StringBuilder dumps below are never built.
     */
    var onLog: ((tag: String, msg: String) -> Unit)? = null
    /**
     * Registered values; equality decides duplicates, and start reads this list to build the
     * defaults map.
     */
    private val values = mutableListOf<RemoteValue<out Any>>()
    var isStarted = false
    /**
     * Starts true, so the getters return null until start clears it.
     */
    var isDestroyed = true
    /**
     * Blocks a second fetch while one runs; it is cleared only after the callbacks have run, or in
     * the exception handler.
     */
    private var isFetching = false
    /**
     * Becomes true once any fetch returns without throwing, even before activate, and withRemote
     * relies on it.
     */
    var isFetched = false
        internal set
    var isFetchedSuccess = false
        internal set

    var listeners: MutableList<RemoteConfigListener> = mutableListOf()

    /**
     * Runs code at once if a fetch has already finished; otherwise it registers a one-shot
     * listener that runs code after the next fetch. If destroy clears the listeners first, code
     * never runs.
     */
    fun withRemote(code: () -> Unit) {
        if (isFetched) {
            code.invoke()
        } else {
            addListener(object : RemoteConfigListener {
                override fun onRemoteFetched(isSuccess: Boolean) {
                    code.invoke()
                    // The listener can remove itself during notification because
                    // tryFetchAndActivate walks a copy of the list.
                    removeListener(this)
                }

                override fun onRemoteDestroyed() {
                }
            })
        }
    }
    /**
     * Suspends until withRemote fires, and resumes only if the caller has not been cancelled
     * meanwhile.
     */
    suspend fun withRemoteSuspend() {
        suspendCancellableCoroutine<Unit> { continuation ->
            RemoteConfig.withRemote {
                if (continuation.isActive) continuation.resume(Unit)
            }
        }
    }
    /**
     * Returns a copy, so callers cannot change the registry.
     */
    fun getValues(): List<RemoteValue<out Any>> = values.toList()
    /**
     * Returns the first value whose key matches, or null.
     */
    fun getValueByKey(key: String): RemoteValue<out Any>? = values.find { it.key == key }
    /**
     * A value added after start has no default installed until start runs again.
     */
    fun addValue(value: RemoteValue<out Any>) {
        onLog?.invoke(TAG, "addValue: ${value.key}")
        if (!values.contains(value)) {
            values.add(value)
        }
    }
    fun removeValue(value: RemoteValue<out Any>) {
        values.remove(value)
    }
    /**
     * A negative interval gives 43200 seconds; otherwise the interval is at least 5, so 2 becomes
     * 5 and 600 stays 600.
     */
    fun start(
        activity: Activity,
        minFetchIntervalSec: Long = -1,
        onComplete: () -> Unit,
    ) {
        // Cleared right away, so the getters can answer while the settings tasks are still running
        // and isStarted is still false.
        isDestroyed = false
        //fetchInterval по умолчанию 12 часов, минимум 5 секунд
        val fetchInterval = (if (minFetchIntervalSec < 0) 60L * 60L * 12L else
            max(5L, minFetchIntervalSec))
        onLog?.invoke(TAG, "start() fetchInterval: $fetchInterval sec")
        val config: FirebaseRemoteConfigSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = fetchInterval
        }
        val sb = if (onLog != null) StringBuilder() else null
        sb?.append("\n" + "defaults" + "\n")
        //установление defaults
        val defaults = mutableMapOf<String, Any?>()
        for (value in values) {
            val default = value.default
            defaults[value.key] = default
            sb?.append("\n" + "key: ${value.key} default: ${value.default}")
        }
        sb?.append("\n\n" + "-")
        sb?.let { onLog?.invoke(TAG, sb.toString()) }

        onLog?.invoke(TAG, "start() set config")
        val firebaseRemoteConfig = Firebase.remoteConfig
        // Defaults are set only after the settings task completes, and completion listeners fire
        // on failure too, so onComplete runs either way.
        firebaseRemoteConfig.setConfigSettingsAsync(config).addOnCompleteListener {
            onLog?.invoke(TAG, "start() set defaults")
            firebaseRemoteConfig.setDefaultsAsync(defaults).addOnCompleteListener {
                // Gates tryFetchAndActivate; without it, a fetch call is a silent no-op that never
                // calls onComplete.
                isStarted = true
                onLog?.invoke(TAG, "start() complete")
                onComplete.invoke()
            }
        }
    }

    /**
     * With tryCount 0 or less the loop is skipped, yet activate and the notifications still run
     * with isSuccess false.
     */
    fun tryFetchAndActivate(
        activity: Activity,
        tryCount: Int = 5,
        onComplete: ((isSuccess: Boolean) -> Unit)? = null
    ) {
        if (isStarted) {
            // Makes sure onComplete fires at most once across the handler, the destroyed branch
            // and the final main-thread block.
            var isComplete: Boolean = false
            onLog?.invoke(TAG, "tryFetchAndActivate")
            // An overlapping call gets false at once and does not wait for the running fetch.
            if (isFetching) {
                onLog?.invoke(TAG, "tryFetchAndActivate try: $1/$tryCount failed: already fetching")
                onComplete?.invoke(false)
            } else {
                isFetching = true
                val firebaseRemoteConfig = Firebase.remoteConfig
                // Catches failures outside the loop's try, such as from activate. It resets
                // isFetching and reports false, but values and listeners are not notified.
                val handler = CoroutineExceptionHandler { _, e ->
                    Log.e("RemoteConfig", e.stackTraceToString())
                    isFetching = false
                    if (!isComplete) {
                        isComplete = true
                        onComplete?.invoke(false)
                    }
                }
                // Each call creates its own scope, which is not tied to the activity's lifecycle.
                CoroutineScope(Dispatchers.IO + handler).launch {
                    var isSuccess = false
                    val startTime = System.currentTimeMillis()
                    var tryI = 0
                    // Every failed attempt, the last one included, waits one second. With the
                    // default of 5 and every fetch failing, that adds about five seconds beyond
                    // the fetch time.
                    while (tryI < tryCount) {
                        tryI++
                        try {
                            // The break still falls through to activate and notifications. Because
                            // destroy has cleared the listeners, only values are told, and
                            // onComplete is skipped because it already ran here.
                            if (isDestroyed) {
                                onLog?.invoke(
                                    TAG,
                                    "tryFetchAndActivate try: $tryI/$tryCount failed: destroyed"
                                )
                                if (!isComplete) {
                                    isComplete = true
                                    onComplete?.invoke(false)
                                }
                                break
                            }
                            onLog?.invoke(TAG, "tryFetchAndActivate try: $tryI/$tryCount | fetch")
                            val task = firebaseRemoteConfig.fetch()
                            // await throws the task's exception when the fetch fails, which sends
                            // control to the catch below, so isFetched is set only after a
                            // completed fetch.
                            task.await()
                            isFetched = true
                            onLog?.invoke(
                                TAG,
                                "tryFetchAndActivate try: $tryI/$tryCount | fetch complete"
                            )
                            if (task.isSuccessful) {
                                isFetchedSuccess = true
                                onLog?.invoke(
                                    TAG,
                                    "tryFetchAndActivate try: $tryI/$tryCount | fetch success"
                                )
                                isSuccess = true
                                break
                            }
                        } catch (e: Exception) {
                            onLog?.invoke(TAG, "tryFetchAndActivate \n\n${e.message}\n\n-")
                        }
                        onLog?.invoke(TAG, "tryFetchAndActivate try: $tryI/$tryCount | failed")
                        delay(1000)
                    }
                    // Activation runs even after every try failed, so earlier fetched data still
                    // becomes active.
                    onLog?.invoke(TAG, "tryFetchAndActivate try: $tryI/$tryCount | activate")
                    val task = firebaseRemoteConfig.activate()
                    task.await()
                    onLog?.invoke(
                        TAG,
                        "tryFetchAndActivate try: $tryI/$tryCount | activate complete"
                    )
                    // Callbacks run on the main thread over copies, so they may add or remove
                    // values and listeners.
                    withContext(Dispatchers.Main) {
                        for (value in values.toList()) {
                            value.onRemoteFetched(isSuccess)
                        }
                        for (listener in listeners.toList()) {
                            listener.onRemoteFetched(isSuccess)
                        }
                        val endTime = System.currentTimeMillis()
                        val sb = if (onLog != null) StringBuilder() else null
                        sb?.append("\n" + "fetch complete | isSuccess: $isSuccess | ${endTime - startTime} ms\n")
                        if (isSuccess) {
                            for (value in values.toList()) {
                                sb?.append("\n" + "key: ${value.key} value: $value")
                            }
                            sb?.append("\n\n" + "-")
                        }
                        sb?.let { onLog?.invoke(TAG, sb.toString()) }
                        isFetching = false
                        if (!isComplete) {
                            isComplete = true
                            onComplete?.invoke(isSuccess)
                        }
                    }
                }
            }
        }
    }

    fun addListener(listener: RemoteConfigListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: RemoteConfigListener) {
        listeners.remove(listener)
    }

    /**
     * Runs its body only once per start. Values stay registered, and isStarted and isFetched keep
     * their values, so a later fetch call stops at its destroyed check on the first try.
     */
    fun destroy() {
        onLog?.invoke(TAG, "destroy")
        if (!isDestroyed) {
            isDestroyed = true
            for (value in values.toList()) {
                value.release()
            }
            for (listener in listeners.toList()) {
                listener.onRemoteDestroyed()
            }
            listeners.clear()
        }
    }

    /**
     * Returns null when destroyed, when the key is in neither the active nor the default set, or
     * when Firebase throws.
     */
    fun getString(key: String): String? {
        return try {
            if (!isDestroyed) {
                if (Firebase.remoteConfig.all.containsKey(key)) {
                    Firebase.remoteConfig.getString(key)
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reads the number as a double and truncates toward zero, so 3.9 gives 3 and -2.7 gives -2,
     * and values beyond the Int range saturate.
     */
    fun getInt(key: String): Int? {
        return try {
            if (!isDestroyed) {
                if (Firebase.remoteConfig.all.containsKey(key)) {
                    Firebase.remoteConfig.getDouble(key).toInt()
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    fun getDouble(key: String): Double? {
        return try {
            if (!isDestroyed) {
                if (Firebase.remoteConfig.all.containsKey(key)) {
                    Firebase.remoteConfig.getDouble(key)
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The double is narrowed, so precision beyond Float's range of digits is lost.
     */
    fun getFloat(key: String): Float? {
        return try {
            if (!isDestroyed) {
                if (Firebase.remoteConfig.all.containsKey(key)) {
                    Firebase.remoteConfig.getDouble(key).toFloat()
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Going through Double means integers above 2^53 cannot be represented exactly.
     */
    fun getLong(key: String): Long? {
        return try {
            if (!isDestroyed) {
                if (Firebase.remoteConfig.all.containsKey(key)) {
                    Firebase.remoteConfig.getDouble(key).toLong()
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Uses Firebase's own boolean parsing of the stored string.
     */
    fun getBoolean(key: String): Boolean? {
        return try {
            if (!isDestroyed) {
                if (Firebase.remoteConfig.all.containsKey(key)) {
                    Firebase.remoteConfig.getBoolean(key)
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }
}
