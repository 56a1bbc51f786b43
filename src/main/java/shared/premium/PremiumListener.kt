/*
 * Callback for premium state changes, with an empty default body.
 */
package shared.premium

interface PremiumListener {
    fun onPremiumChanged(isPremium: Boolean, isPremiumForTime: Boolean) {}
}
