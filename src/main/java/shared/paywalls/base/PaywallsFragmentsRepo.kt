/*
 * Supplies the Fragment for a paywall type and optional id, or null.
 */
package shared.paywalls.base

import androidx.fragment.app.Fragment

interface PaywallsFragmentsRepo {
    fun getPaywallFragment(paywallType: String, paywallId: Int?): Fragment?
}
