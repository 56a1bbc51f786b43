/*
 * Immutable snapshot of a paywall's selected product, page, shown flag and extra bundle.
 */
package shared.paywalls.data

import android.os.Bundle

data class PaywallState(
    val selectedProduct : Int = 0,
    val page : Int = 0,
    val showed: Boolean = false,
    val other : Bundle? = null
)
