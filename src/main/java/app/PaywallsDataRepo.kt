/*
 * Builds paywall descriptions for the shared paywall module from remote-config values and the
 * app's current store product state, and starts purchases for a chosen product. getPaywallId picks
 * an id, getPaywallData combines orientation, configs and the products from getPaywallProducts
 * into one PaywallData, and the flow methods rebuild that data every two seconds until
 * isCorrectProducts is true. Product entries are read from appIap.state on each call, so the
 * result reflects whatever the store has loaded at that moment. tryBuyProduct sends the product to
 * a test, one-time or subscription purchase and then waits for the result.
 */
package app

import android.app.Activity
import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import shared.SharedRC
import shared.iap.Iap
import shared.iap.IapProductData
import shared.paywalls.Paywalls
import shared.paywalls.data.PaywallCustomConfigBase
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallProductData
import shared.paywalls.data.ProductPeriod
import shared.premium.Premium
import shared.translates.Locales

class PaywallsDataRepo(
    val appContext: Context,
    val appIap: AppIap
) : shared.paywalls.data.PaywallsDataRepo
{
    // Onboarding returns rcOnbScreen as is; any other type gives null when the currency is banned
    // or when rcSubScreen is 0, so 0 means no paywall.
    override fun getPaywallId(paywallType: String): Int? {
        return if (paywallType == "onboard") {
            SharedRC.rcOnbScreen.get()
        } else {
            if (AppIap.isBannedCurrency()) return null
            SharedRC.rcSubScreen.get().let { if (it != 0) it else null }
        }
    }

    // Onboarding visibility depends only on rcShowOnboard; other types also need a non-null data
    // type and no premium, so a null data gives false.
    override fun isPaywallCanShow(data: PaywallData?): Boolean {
        return if (data?.type == "onboard")
            SharedRC.rcShowOnboard.get()
        else
            !Premium.isPremium() && data?.type != null
    }

    override fun getPaywallData(paywallType: String, paywallId: Int?, source: String?): PaywallData? {
        if (AppIap.isBannedCurrency()) return null

        paywallId ?: return null

        // Plain "onboard" uses "v" for ids 6 to 12 and "h" otherwise; other types containing
        // "onboard" also force "v" for 6..12 but otherwise take the onboarding orientation
        // setting, so "onboard_2" with id 3 uses rcOnboardPaywallOrientation.
        val orientation = if (paywallType == "onboard") {
            if (paywallId in 6..12) "v" else "h"
        } else if (paywallType.contains("onboard")) {
            if (paywallId in 6..12) "v" else SharedRC.rcOnboardPaywallOrientation.get()
        } else {
            SharedRC.rcPaywallOrientation.get()
        }

        val products = getPaywallProducts(paywallType, paywallId)

        // The configured default product is treated as 1-based: a value of 2 gives index 1.
        return PaywallData(
            type = paywallType,
            paywallId = paywallId,
            orientation = orientation,
            defaultConfig = Paywalls.getPaywallDefaultConfig(appContext, paywallType, paywallId),
            customConfig = getPaywallCustomConfig(paywallType, paywallId),
            products = products,
            defaultProductIndex = SharedRC.rcDefaultSelectedProduct.get() - 1,
            source = source
        )
    }

    // Returns no flow when no id is available now; inside the loop the id is read again on each
    // pass, so a later null id yields null data, which is emitted, and polling continues.
    override fun getPaywallDataFlow(type: String): Flow<PaywallData?>? {
        val paywallId = getPaywallId(type)
        if (paywallId == null) return null

        // Keep re-emitting every 2 seconds until the products are loaded
        return flow {
            while (true) {
                val id = getPaywallId(type)
                val paywallData = getPaywallData(type, id)
                emit(paywallData)
                if (paywallData?.isCorrectProducts == true) break
                delay(2000)
            }
        }
    }

    // The first build is emitted at once and each later one after a 2000 ms delay; null data also
    // keeps the loop running.
    override fun getPaywallDataFlow(type: String, id: Int?, source: String?): Flow<PaywallData?>? {
        if (id == null) return null
        // Keep re-emitting every 2 seconds until the products are loaded
        return flow {
            var paywallData = getPaywallData(type, id, source)
            emit(paywallData)
            while (paywallData?.isCorrectProducts != true) {
                delay(2000)
                paywallData = getPaywallData(type, id, source)
                emit(paywallData)
            }
        }
    }

    override fun getPaywallProducts(type: String, id: Int?): List<PaywallProductData> {
        val list = ArrayList<PaywallProductData>()
        val data = appIap.state.value

        // Only a count of exactly 3 adds the third product; any other value uses two.
        val products = when (SharedRC.rcPaywallProductsCount.get()) {
            3 -> listOf(data.product1Data, data.product2Data, data.product3Data)
            else -> listOf(data.product1Data, data.product2Data)
        }
        // Products the store has not returned are dropped, so the list can be shorter than the
        // slot count, while productNumber stays the slot number idx + 1 so the text keys match the
        // slot.
        products.forEachIndexed { idx, item ->
            val productData = iapProductDataToProductData(type, id, idx + 1, item)
            productData?.let { list.add(it) }
        }
        return list
    }

    // Returns null when the product or its price, amount or currency is missing; each return null
    // inside the constructor arguments exits the whole method.
    private fun iapProductDataToProductData(type: String, paywallId: Int?, productNumber: Int, productData: IapProductData?, productOldData: IapProductData? = null): PaywallProductData? {
        if (productData == null) return null

        // Non-subscriptions and unrecognised subscription durations both map to forever.
        val period = if (productData.isSubs) {
            when(productData.subsDuration) {
                IapProductData.durationWeek -> ProductPeriod.week
                IapProductData.durationMonth -> ProductPeriod.month
                IapProductData.durationYear -> ProductPeriod.year
                else -> ProductPeriod.forever
            }
        } else {
            ProductPeriod.forever
        }

        val lang = Locales.currentLocale
        // Keys follow the slot, for example "product2_price_text", looked up for the current
        // locale; when onboardPaywallTexts is null all three texts are null.
        val productText = SharedRC.onboardPaywallTexts?.getString("product${productNumber}_text", lang)
        val priceText = SharedRC.onboardPaywallTexts?.getString("product${productNumber}_price_text", lang)
        val trialText = SharedRC.onboardPaywallTexts?.getString("product${productNumber}_trial_text", lang)

        // priceAmount is divided by 1,000,000, so 4990000 becomes 4.99.
        return PaywallProductData(
            sku = productData.productId,
            price = productData.price ?: return null,
            priceValue = (productData.priceAmount ?: return null) / 1000000.0,
            priceCurrency = productData.currency ?: return null,
            period = period,
            daysFree = productData.trialDurationDays ?: 0,
            priceOld = productOldData?.price,
            priceOldValue = productOldData?.priceAmount?.let { it / 1000000.0 },
            customProductText = productText,
            customPricePattern = priceText,
            customTrialPattern = trialText,
            isSubs = productData.isSubs,
            subsOfferId = productData.subsOfferId ?: 0
        )
    }

    // Only the exact "onboard" type gets OnboardCustomConfig; other types containing "onboard" get
    // PaywallCustomConfig.
    override fun getPaywallCustomConfig(paywallType: String, paywallId: Int?): PaywallCustomConfigBase {
        if (paywallType == "onboard") {
            return OnboardCustomConfig()
        } else {
            return PaywallCustomConfig()
        }
    }

    override suspend fun tryBuyProduct(activity: Activity, product: PaywallProductData, extra: Bundle?): Boolean {
        val res = when {
            // Test mode without a dialog completes the purchase at once and returns true without
            // waiting.
            Iap.inst().isTestPurchases -> {
                if (!Iap.inst().isTestPurchasesDialog) {
                    Iap.inst().tryTestBuyComplete(product.sku, false)
                    return true
                }
                // The dialog path sets the result to true, so waitPurchase follows.
                Iap.inst().tryBuyTestDialog(activity, product.sku, product.price, product.daysFree, product.period.str)
                true
            }
            !product.isSubs -> {
                Iap.inst().tryBuyNonCons(activity, product.sku)
            }
            else -> {
                Iap.inst().tryBuySubs(activity, product.sku, product.subsOfferId)
            }
        }
        // A purchase flow that failed to start returns false immediately without waiting.
        return if (!res) {
            false
        } else {
            // This waits only after a purchase flow started successfully, and returns its result.
            Iap.inst().waitPurchase(product.sku)
        }
    }
}
