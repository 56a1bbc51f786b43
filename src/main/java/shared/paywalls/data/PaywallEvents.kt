/*
 * Defines the closed set of user and lifecycle events a paywall can emit, each as a data class
 * carrying the paywall's data plus any event-specific values. Because the hierarchy is sealed, a
 * `when` over PaywallEvents can be exhaustive without an else branch.
 */
package shared.paywalls.data

import android.app.Activity

sealed class PaywallEvents : PaywallEvent {

    /**
     * Showed and BuySuccess are the only events whose paywallData is non-null.
     */
    data class Showed(val paywallData: PaywallData) : PaywallEvents()

    data class Close(val paywallData: PaywallData?) : PaywallEvents()
    data class Back(val paywallData: PaywallData?) : PaywallEvents()

    // Paywall info
    data class TermsClicked(val paywallData: PaywallData?) : PaywallEvents()

    // Paywall info
    data class PrivacyClicked(val paywallData: PaywallData?) : PaywallEvents()

    // Paywall info
    data class SubscriptionsLinkPressed(val paywallData: PaywallData?) : PaywallEvents()

    // Buy data
    data class BuyPressed(val paywallData: PaywallData?) : PaywallEvents()
    /**
     * activity may be null, and extra defaults to null, so callers can omit it.
     */
    data class BuySuccess(val paywallData: PaywallData, val activity: Activity?, val productData: PaywallProductData, val extra: String? = null) : PaywallEvents()

    data class Continue(val paywallData: PaywallData?) : PaywallEvents()

    // Product data - select product
    data class SelectProduct(val paywallData: PaywallData?, val productId: Int) : PaywallEvents()

    // Consent page
    data class Consent(val paywallData: PaywallData?) : PaywallEvents()

    // additional
    data class Restore(val paywallData: PaywallData?) : PaywallEvents()
    data class Prev(val paywallData: PaywallData?) : PaywallEvents()
    /**
     * page is a plain Int with no range check here.
     */
    data class ToPage(val paywallData: PaywallData?, val page: Int) : PaywallEvents()
}
