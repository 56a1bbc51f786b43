/*
 * A paywall view implements this contract so the fragment base can push it data and state, receive
 * its events, and drive its visibility and release.
 */
package shared.paywalls.base

import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallState

interface PaywallViewBase {
    fun setData(newData: PaywallData?)
    fun setState(newState: PaywallState)
    fun setEventHandler(newEventHandler: ((PaywallEvent) -> Unit)?)
    fun show()
    fun hide()
    fun release()
}
