/*
 * Contract for running a consent flow and returning the resulting ConsentState.
 */
package shared.consent

import android.app.Activity

interface ConsentAdapter {
    suspend fun tryConsentSuspend(
        activity: Activity,
        onShowed: () -> Unit,
        onClosed: () -> Unit
    ): ConsentState
}
