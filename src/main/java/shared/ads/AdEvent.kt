/*
 * Models ad events as a closed hierarchy: an impression that carries price data and a click, each
 * tagged with an ad type string such as the constants below.
 */
package shared.ads

import android.os.Bundle

sealed class AdEvent {

    companion object {
        const val AD_TYPE_APP_OPEN = "appOpen"
        const val AD_TYPE_BANNER = "banner"
        const val AD_TYPE_INTER = "inter"
        const val AD_TYPE_NATIVE = "native"
        const val AD_TYPE_REWARDED = "rewarded"
    }

    data class AdImpression(
        val adsAdapter: String,
        val adUnit: String,
        val adType: String,
        val priceMicros: Long,
        val currencyCode: String,
        val adsNetworkMediationAdapter: String? = null,
        val precision: Int? = null,
        val other: Bundle? = null
    ) : AdEvent() {
        /**
         * Converts micros to currency units, so 1,500,000 micros gives 1.5; being declared in the
         * body, it is left out of equals and hashCode.
         */
        val price: Double = priceMicros / 1e6
    }

    data class AdClick(
        val adsAdapter: String,
        val adUnit: String,
        val adType: String,
        val adsNetworkMediationAdapter: String? = null,
        val other: Bundle? = null
    ) : AdEvent()
}
