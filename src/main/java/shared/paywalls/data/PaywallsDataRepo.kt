/*
 * Contract for loading paywall data, custom configs, ids and products by paywall type and optional
 * id, either once or as flows, plus buying a product from an Activity and deciding whether given
 * paywall data may be shown.
 */
package shared.paywalls.data

import android.app.Activity
import android.os.Bundle

import kotlinx.coroutines.flow.Flow

interface PaywallsDataRepo {
    fun getPaywallData(paywallType: String, id: Int?, source: String? = null ): PaywallData?
    fun getPaywallCustomConfig(paywallType: String, paywallId: Int?): PaywallCustomConfigBase?
    fun getPaywallDataFlow(type: String): Flow<PaywallData?>?
    fun getPaywallDataFlow(type: String, id: Int?, source: String? = null): Flow<PaywallData?>?
    fun getPaywallId(paywallType: String): Int?
    fun getPaywallProducts(type: String, id: Int?): List<PaywallProductData?>?
    suspend fun tryBuyProduct(activity: Activity, product: PaywallProductData, extra : Bundle? = null): Boolean
    fun isPaywallCanShow(data: PaywallData?): Boolean
}
