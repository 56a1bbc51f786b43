/*
 * Store data for one product, from a query or a test. The duration constants are ISO 8601 period
 * strings, such as P1W for one week.
 */
package shared.iap

import java.util.Currency

data class IapProductData(
    val productId: String,
    val isSubs: Boolean,
    val price: String?,
    val priceAmount: Long?,
    val currency: Currency?,
    val trialDuration: String?,
    val subsDuration: String?,
    val trialDurationDays: Int?,
    val subsOfferId: Int?
) {
    companion object {
        val duration1Day: String = "P1D"
        val duration3Days: String = "P3D"
        val duration7Days: String = "P7D"
        val durationWeek: String = "P1W"
        val durationMonth: String = "P1M"
        val durationYear: String = "P1Y"
    }
}
