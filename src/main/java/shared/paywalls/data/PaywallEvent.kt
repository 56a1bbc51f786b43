package shared.paywalls.data

/**
 * Anything a paywall view or the paywall flow reports; PaywallEvents holds the shared ones.
 */
interface PaywallEvent
