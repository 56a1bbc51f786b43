/*
 * Contract for a rating view that is started, observed through listeners, released, and may carry
 * window extras.
 */
package shared.rate

import android.os.Bundle
import android.view.View

interface Rate {
    val view: View
    fun start(toFeedback: Boolean = false)
    fun addListener(listener: RateListener)
    fun release()
    val extras: Bundle
        get() = Bundle()
}
