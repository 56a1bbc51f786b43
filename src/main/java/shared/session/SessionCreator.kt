package shared.session

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Controls session singleton lifetime.
 * Destroys session when all holders are deleted.
 */
class SessionCreator<SessionType : Session>(
    val instantiateAction: () -> SessionType
) {
    var inst: SessionType? = null
        private set

    /** After how many milliseconds after the last holder has been
     * removed session should be destroyed.
     */
    var destroyDelayMs: Long = 5000

    /**
     * Allow creation of new sessions only after this amount of time
     * after the previous one.
     */
    var minimumLifeTime: Long = 2000 // milliseconds

    private var canCreateNew = true

    private var handler = Handler(Looper.getMainLooper())

    private val holders = mutableListOf<Any>()

    /**
     * Add a holder, which is a session user.
     * @param holder object, that uses that session singleton (example: Activity)
     * @param startNewSession restart session, if not restarted in some longer time. This should be used for entry points of the application, for example, activity onCreate.
     */
    fun addHolder(
        holder: Any,
        startNewSession: Boolean = false
    ) {
        // Within minimumLifeTime ms of a new holder being added, startNewSession keeps the
        // existing session; with 2000, a restart request 1500 ms later is ignored.
        if (startNewSession && canCreateNew) {
            // This also clears all current holders, so the caller becomes the only holder.
            destroySession()
        }

        if (!holders.contains(holder)) {
            // A returning holder cancels any pending delayed destroy.
            handler.removeCallbacks(destroyRunnable)

            holders.add(holder)

            if (inst == null) {
                createSession()
            }

            destroyRunnableStarted = false

            canCreateNew = false
            handler.postDelayed({
                canCreateNew = true
            }, minimumLifeTime)
        }

        if (holder is Context) {
            // Runs even for an already registered holder. An Activity is also a Context, so it
            // gets inContext first, then inActivity.
            inst?._inContext(holder)
        }

        if (holder is Activity) {
            inst?._inActivity(holder)
        }
    }

    fun addHolderWithLifecycle(
        holder: Any,
        lifecycle: Lifecycle,
        startNewSession: Boolean = false
    ) {
        addHolder(holder, startNewSession)

        // Only onDestroy acts: the holder is removed when its lifecycle is destroyed.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                removeHolder(holder)
            }
        })
    }

    /**
     * Remove a holder, which is not a session user anymore.
     */
    fun removeHolder(holder: Any) {
        if (holders.remove(holder)) {
            if (holders.isEmpty()) {
                handler.removeCallbacks(destroyRunnable)
                // Destruction waits destroyDelayMs; the runnable rechecks holders, so a holder
                // added meanwhile keeps the session.
                handler.postDelayed(destroyRunnable, destroyDelayMs)

                destroyRunnableStarted = true
            }
        }
    }

    private fun createSession() {
        if (inst == null) {
            handler.removeCallbacks(destroyRunnable)
            destroyRunnableStarted = false

            // The session's own destroyDelayMs replaces any value set on this creator.
            destroyDelayMs = instantiateAction().also {
                inst = it
            }.destroyDelayMs

            // inst is assigned before _onCreate, so code reached from onCreate sees the new
            // instance.
            inst?._onCreate()
        }
    }

    fun destroySession() {
        // Holders are cleared even when no session exists.
        holders.clear()
        handler.removeCallbacks(destroyRunnable)
        destroyRunnableStarted = false

        if (inst != null) {
            inst?._onDestroy()
            inst = null

            // Lets the next startNewSession restart at once.
            canCreateNew = true

            System.gc()
        }
    }

    private var destroyRunnableStarted = false

    private var destroyRunnable = Runnable {
        if (holders.isEmpty()) {
            destroySession()
        }
    }
}
