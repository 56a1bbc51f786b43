/*
 * A no-op PaywallsAdapter that grants everything. Showing a paywall just runs onComplete at once,
 * gated features run directly, and checkAccess always returns true. The premium, shown and
 * purchase callbacks do nothing, and both repos are null.
 */
package shared.paywalls

import android.content.Context
import android.os.Bundle
import shared.paywalls.base.PaywallsFragmentsRepo
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallProductData
import shared.paywalls.data.PaywallsDataRepo

class PaywallsAdapterDummy() : PaywallsAdapter {

    override val dataRepo: PaywallsDataRepo? = null

    override val fragmentsRepo: PaywallsFragmentsRepo? = null

    override fun showPaywall(context: Context, place: String, onComplete: (() -> Unit)?) {
        // Invoked synchronously, so showPaywallSuspend resumes without any UI being shown.
        onComplete?.invoke()
    }

    override fun featureWithPaywall(context: Context, feature: String, featureCode: () -> Unit) {
        featureCode()
    }

    override suspend fun checkAccess(place: String): Boolean {
        return true
    }

    override fun onPremium(isPremium: Boolean) {}

    override fun onPaywallShowed(paywallData: PaywallData) {}

    override fun onProductPurchased(paywallData: PaywallData, productData: PaywallProductData, extra: Bundle?) {}
}
