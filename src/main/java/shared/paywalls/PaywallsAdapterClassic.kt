/*
 * Implements PaywallsAdapter by opening ActivityPaywall, using the global Premium flag as the
 * access check for every place, and turning paywall shows and purchases into analytics events
 * through event. featureWithPaywall chains these steps: it shows the paywall and runs the feature
 * only if premium is set once the paywall completes.
 */
package shared.paywalls

import android.content.Context
import android.os.Bundle
import shared.paywalls.base.PaywallsFragmentsRepo
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallProductData
import shared.paywalls.data.PaywallsDataRepo
import shared.paywalls.ui.ActivityPaywall
import shared.premium.Premium
import shared.utils.event

class PaywallsAdapterClassic(
    override val dataRepo: PaywallsDataRepo,
    override val fragmentsRepo: PaywallsFragmentsRepo
) : PaywallsAdapter {

    override fun showPaywall(context: Context, place: String, onComplete: (() -> Unit)?) {
        ActivityPaywall.show(context, place, onComplete = onComplete)
    }

    /**
     * place is ignored, so every place gets the same answer from the premium flag.
     */
    override suspend fun checkAccess(place: String): Boolean {
        return Premium.isPremium()
    }

    override fun featureWithPaywall(context: Context, feature: String, featureCode: () -> Unit) {
        ActivityPaywall.show(context, feature, onComplete = {
            if (Premium.isPremium()) {
                featureCode()
            }
        })
    }

    override fun onPremium(isPremium: Boolean) {
        Premium.setPremium(isPremium)
    }

    override fun onPaywallShowed(paywallData: PaywallData) {
        with (paywallData) {
            // The exact type "onboard" logs only onboard_shown. Every other type, null included,
            // first logs paywall_shown and then one event chosen by substring, where the first
            // match wins: "onboard_second" gives second_paywall_shown, not onb_paywall_shown.
            val eventName = when (type) {
                "onboard" -> "onboard_shown"
                else -> {
                    event("paywall_shown")
                    if (type?.contains("second") == true) "second_paywall_shown" else
                    if (type?.contains("block") == true) "block_paywall_shown" else
                    if (type?.contains("save") == true) "saving_paywall_shown" else
                    if (type?.contains("onboard") == true) "onb_paywall_shown"
                    else "inside_paywall_shown"
                }
            }
            event(eventName)
        }
    }

    override fun onProductPurchased(paywallData: PaywallData, productData: PaywallProductData, extra: Bundle?) {
        with (paywallData) {
            // A null type becomes "inside" and so reaches the inside_paywall_purchase branch.
            val type = type ?: "inside"
            val subIdPair = "sub_id" to productData.sku
            // Logged in addition to the type-based purchase event below.
            if (source == "audioMessage") event("audio_message_paywall_purchase")
            // Order matters: "onboard_discount" is tested before "onboard", so it logs
            // discount_paywall_purchase. The second and block branches log their own event and
            // return before the shared call.
            when {
                type.contains("onboard_discount") -> "discount" to subIdPair
                type.contains("second") -> {
                    event("second_paywall_purchase")
                    return
                }
                type.contains("block") -> {
                    // The block_function parameter is null when source is null.
                    event("block_paywall_purchase", subIdPair, source?.let { "block_function" to it })
                    return
                }
                type.contains("save") -> "saving" to subIdPair
                type.contains("onboard") -> "onb" to subIdPair
                else -> "inside" to subIdPair
            }.let { (name, firebaseParam) ->
                event("${name}_paywall_purchase", firebaseParam)
            }
        }
    }
}
