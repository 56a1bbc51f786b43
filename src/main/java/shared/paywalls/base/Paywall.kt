/*
 * Setters through which a paywall receives its source and type strings.
 */
package shared.paywalls.base

interface Paywall {

    fun setPaywallSource(source: String)

    fun setPaywallType(type: String)
}
