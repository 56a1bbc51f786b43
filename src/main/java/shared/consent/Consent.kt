/*
 * Holds the app-wide consent state as a StateFlow that observers read and that changes only
 * through updateState; init resets every flag to false.
 */
package shared.consent

import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import shared.SharedApp

object Consent {
    private val mutableState = MutableStateFlow(ConsentState())
    val state: StateFlow<ConsentState> = mutableState.asStateFlow()

    var adapter: ConsentAdapter = UmpConsentAdapter()

    fun init() {
        mutableState.update {
            ConsentState()
        }
    }

    /**
     * Computes the new state from the current value, publishes it, and logs both states in debug
     * builds.
     */
    fun updateState(upd: (ConsentState) -> ConsentState) {
        val oldState = state.value
        val currentState = oldState
        val newState = upd(currentState)
        mutableState.update {
            newState
        }
        if (SharedApp.appInterface.isDebug()) {
            Log.e("Consent", "stateUpdated old: $oldState new: $newState")
        }
    }
}
