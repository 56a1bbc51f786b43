package shared.iap

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.acknowledgePurchase
import java.time.Period
import java.util.Currency

object IapUtils {
    /** The last currency the store showed prices in. */
    fun isRUB() = Iap.inst().lastPriceCurrencyCode == "RUB"
    fun isBYN() = Iap.inst().lastPriceCurrencyCode == "BYN"

    /**
     * For a subscription the price is the first paid phase of the product's offer and the trial
     * a free phase before it; null when the store details hold no offer.
     */
    fun getProductDataForProduct(product: IapProduct): IapProductData? {
        val details = product.productDetails ?: return null
        val offer = details.subscriptionOfferDetails?.getOrNull(product.subsOfferId)
        if (offer == null) {
            val oneTime = details.oneTimePurchaseOfferDetails ?: return null
            return IapProductData(
                details.productId, false, oneTime.formattedPrice, oneTime.priceAmountMicros,
                Currency.getInstance(oneTime.priceCurrencyCode), null, null, null, null
            )
        }
        val phases = offer.pricingPhases.pricingPhaseList
        val trial = phases.firstOrNull { it.priceAmountMicros == 0L }
        val paid = phases.firstOrNull { it.priceAmountMicros > 0L } ?: return null
        return IapProductData(
            details.productId, true, paid.formattedPrice, paid.priceAmountMicros,
            Currency.getInstance(paid.priceCurrencyCode), trial?.billingPeriod, paid.billingPeriod,
            trial?.let { periodDays(it.billingPeriod) }, product.subsOfferId
        )
    }

    /** ISO 8601 period in days, e.g. P1W is 7. */
    fun periodDays(period: String): Int = Period.parse(period).let { it.years * 365 + it.months * 30 + it.days }

    /** True when the purchase is acknowledged, now or before. */
    suspend fun tryAcknowledge(billingClient: BillingClient, purchase: Purchase): Boolean {
        if (purchase.isAcknowledged) return true
        return try {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            billingClient.acknowledgePurchase(params).responseCode == BillingClient.BillingResponseCode.OK
        } catch (e: Exception) {
            false
        }
    }
}
