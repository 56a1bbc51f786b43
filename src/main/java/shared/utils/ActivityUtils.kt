/*
 * Tells whether an activity is neither destroyed nor finishing and is in the STARTED or RESUMED
 * lifecycle state.
 */
package shared.utils

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle

fun ComponentActivity.isForeground(): Boolean {
    return !isDestroyed && !isFinishing && (lifecycle.currentState == Lifecycle.State.STARTED ||
            lifecycle.currentState == Lifecycle.State.RESUMED)
}
