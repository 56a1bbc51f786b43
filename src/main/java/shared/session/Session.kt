package shared.session

import android.app.Activity
import android.content.Context

/**
 * Represents a session. It is not a class or object in a literal sense.
 * It's more not related to memory and application, but to our idea of it. For example,
 * a Zoom call could be a session, a chat conversation also.
 */
abstract class Session {
    /**
     * How much time to delay destroy of this session in case if it is not
     * used anywhere more.
     */
    open val destroyDelayMs: Long get() = 5000

    private val connectedSessions = mutableListOf<Session>()
    private var created = false

    // Connected sessions receive the same callbacks; they can only be added before creation.
    fun connectSession(session: Session) {
        // Self-connection and duplicates are ignored, and after _onCreate new connections are
        // silently dropped.
        if (session != this && !created && !connectedSessions.contains(session)) {
            connectedSessions.add(session)
        }
    }

    var isFirstInContext = true
        private set
    internal fun _inContext(context: Context) {
        // firstInContext runs once per session instance; inContext runs on every call.
        if (isFirstInContext) {
            isFirstInContext = false
            firstInContext(context)
        }

        inContext(context)

        // Connected sessions get the callback after this session and track their own first-call
        // flags.
        for (session in connectedSessions) {
            session._inContext(context)
        }
    }
    protected open fun firstInContext(context: Context) {}
    protected open fun inContext(context: Context) {}

    var isFirstInActivity = true
        private set
    /**
     * firstInActivity runs once per session instance; inActivity runs on every call.
     */
    internal fun _inActivity(activity: Activity) {
        if (isFirstInActivity) {
            isFirstInActivity = false
            firstInActivity(activity)
        }

        inActivity(activity)

        for (session in connectedSessions) {
            session._inActivity(activity)
        }
    }
    protected open fun firstInActivity(activity: Activity) {}
    protected open fun inActivity(activity: Activity) {}

    internal fun _onCreate() {
        // Set before onCreate, so connections attempted from onCreate are already refused.
        created = true
        onCreate()

        for (session in connectedSessions) {
            session._onCreate()
        }
    }
    internal fun _onDestroy() {
        // created and the first-call flags are not reset here.
        onDestroy()

        for (session in connectedSessions) {
            session._onDestroy()
        }
    }

    protected abstract fun onCreate()
    protected abstract fun onDestroy()
}
