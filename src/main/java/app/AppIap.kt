/*
 * Keeps three subscription products whose SKUs come from remote-config strings, and publishes
 * their queried data through a read-only StateFlow. The products are rebuilt at construction and
 * after each remote fetch, which clears the state. Query callbacks fill a slot only while the
 * product's SKU still matches the current remote value. Suspend waiters first await remote config,
 * then suspend on the state until enough products for a paywall are present, and return early when
 * the currency check matches. Session hooks register listeners, install the paywalls adapter,
 * start billing, restore purchases into premium state and release it all on destroy.
 */
package app

import android.app.Activity
import android.content.Context
import android.util.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import shared.SharedRC
import shared.ads.Ads
import shared.iap.Iap
import shared.iap.IapListener
import shared.iap.IapProduct
import shared.iap.IapProductData
import shared.iap.IapPurchasesRestorer
import shared.iap.IapUtils
import shared.paywalls.Paywalls
import shared.paywalls.PaywallsAdapterClassic
import shared.premium.Premium
import shared.remoteconfig.RemoteConfig
import shared.remoteconfig.RemoteConfigListener
import shared.remoteconfig.values.RemoteString
import shared.session.Session

class AppIap(val appContext: Context) : Session(), IapListener, RemoteConfigListener {

    companion object {
        /**
         * Null whenever App has no session instance.
         */
        val inst: AppIap? get() = App.sessionInst()?.iap

        val rcProduct1 = RemoteString("sub1", "week299_right")
        val rcProduct2 = RemoteString("sub2", "week199")
        val rcProduct3 = RemoteString("sub3", "month349")

        /**
         * When true, the product check reports false and every wait returns at once.
         */
        fun isBannedCurrency() = IapUtils.isRUB() || IapUtils.isBYN()
    }

    /**
     * A null slot means the product has not answered yet or was cleared by recreateProducts.
     */
    data class State (
        val product1Data: IapProductData? = null,
        val product2Data: IapProductData? = null,
        val product3Data: IapProductData? = null,
    )

    private val mutableState = MutableStateFlow(State())
    val state = mutableState.asStateFlow()

    private lateinit var product1: IapProduct
    private lateinit var product2: IapProduct
    private lateinit var product3: IapProduct


    /**
     * onProductQueryComplete routes results by comparing each product's debugName with these keys.
     */
    private fun recreateProducts() {
        Log.e("AppIap", "recreateProducts")
        // Clearing first keeps waiters from treating data for the previous SKUs as ready.
        mutableState.update { it.copy(null, null, null) }

        rcProduct1.run { product1 = IapProduct(get(), key) { p, d -> onProductQueryComplete(p, d) } }
        rcProduct2.run { product2 = IapProduct(get(), key) { p, d -> onProductQueryComplete(p, d) } }
        rcProduct3.run { product3 = IapProduct(get(), key) { p, d -> onProductQueryComplete(p, d) } }
    }

    /**
     * Null data leaves the slot unchanged. If sub1 switches to a new SKU while a query for
     * week299_right is still running, the old product's productSku no longer equals
     * rcProduct1.get(), so its late result is dropped.
     */
    private fun onProductQueryComplete(product: IapProduct, data: IapProductData?) {
        if (null != data) {
            Log.e("AppIap", "onProductQueryComplete product ${product.debugName} data ${data}")
            when (product.debugName) {
                rcProduct1.key -> {
                    if (product.productSku == rcProduct1.get())
                        mutableState.update { it.copy(product1Data = data) }
                }
                rcProduct2.key -> {
                    if (product.productSku == rcProduct2.get())
                        mutableState.update { it.copy(product2Data = data) }
                }
                rcProduct3.key -> {
                    if (product.productSku == rcProduct3.get())
                        mutableState.update { it.copy(product3Data = data) }
                }
            }
        }
    }

    init {
        recreateProducts()
    }

    /**
     * Products are rebuilt whether or not the fetch succeeded.
     */
    override fun onRemoteFetched(isSuccess : Boolean) {
        recreateProducts()
    }

    override fun onRemoteDestroyed() {}

    /**
     * Asking for "all" requires all three products. Any other type uses the remote count, so a
     * count of 2 needs only product1 and product2. A count outside 1..3 gives false, and a waiter
     * then keeps waiting.
     */
    private fun checkProductsQueriedFor(paywallType: String): Boolean {
        if (isBannedCurrency())
            return false

        val s = state.value
        val ret = if (paywallType == "all")
            null != s.product1Data && null != s.product2Data && null != s.product3Data
        else
            when (SharedRC.rcPaywallProductsCount.get()) {
                1 -> null != s.product1Data
                2 -> null != s.product1Data && null != s.product2Data
                3 -> null != s.product1Data && null != s.product2Data && null != s.product3Data
                else -> false
            }

        Log.e("AppIap", "checkProductsQueriedFor paywallType ${paywallType} return ${ret}")
        return ret
    }

    suspend fun waitRemoteAndProductsForPaywallSuspend(paywallType: String) {
        Log.e("AppIap", "waitRemoteAndProductsForPaywallSuspend paywallType ${paywallType}")
        if (isBannedCurrency())
            return

        // Remote config is awaited before the products, because a fetch can rebuild them and clear
        // the state.
        RemoteConfig.withRemoteSuspend()
        Log.e("AppIap", "waitRemoteAndProductsForPaywallSuspend withRemoteSuspend")
        delay(100)
        Log.e("AppIap", "waitRemoteAndProductsForPaywallSuspend delay(100)")
        // The currency check is repeated after the waits, so a match seen then still ends the call
        // early.
        if (isBannedCurrency()) {
            Log.e("AppIap", "waitRemoteAndProductsForPaywallSuspend isBannedCurrency")
            return
        }
        waitProductsForPaywallSuspend(paywallType)
        Log.e("AppIap", "waitRemoteAndProductsForPaywallSuspend end")
    }

    suspend fun waitProductsForPaywallSuspend(paywallType: String) {
        Log.e("AppIap", "waitProductsForPaywallSuspend paywallType ${paywallType}")
        if (isBannedCurrency()) {
            Log.e("AppIap", "waitProductsForPaywallSuspend isBannedCurrency()")
            return
        }
        if (checkProductsQueriedFor(paywallType)) {
            Log.e("AppIap", "waitProductsForPaywallSuspend checkProductsQueriedFor")
            return
        }

        // The predicate runs on the current value and then on each later emission. There is no
        // timeout, so this suspends until the products arrive, the currency check matches or the
        // coroutine is cancelled.
        state.first {
            if (isBannedCurrency()) {
                Log.e("AppIap", "waitProductsForPaywallSuspend tate.first isBannedCurrency()")
                true

            } else {
                checkProductsQueriedFor(paywallType).also {
                    Log.e("AppIap", "waitProductsForPaywallSuspend checkProductsQueriedFor ${it}")
                }
            }
        }

        Log.e("AppIap", "waitProductsForPaywallSuspend end")
    }

    private fun onCreateLog(tag: String, s: String) {
        Log.e(tag, s)
    }

    override fun onCreate() {
        Iap.inst().addListener(this)
        Iap.inst().queryDefaultsForCache(true, "month49", "week199", "month349", "week299_right")

        val dataRepo = PaywallsDataRepo(appContext, this)
        val dialogsRepo = PaywallsFragmentsRepo()
        // firstInActivity and onIapPurchaseComplete call Paywalls.adapter, so they rely on this
        // assignment.
        Paywalls.adapter = PaywallsAdapterClassic(dataRepo, dialogsRepo)

        RemoteConfig.addListener(this)
    }

    var isTest: Boolean = false

    override fun firstInActivity(activity: Activity) {
        super.firstInActivity(activity)

        isTest = false
        // Billing starts only once a first activity exists, because begin needs that activity.
        Iap.inst().begin(activity, isTest)

        // A restored count above zero grants premium. Otherwise premium is revoked only when there
        // is no time-based premium. Ads are allowed in either case.
        IapPurchasesRestorer.tryRestoreSkusAndGetCount(activity, true, true, true, true) {
            if (it > 0) {
                Paywalls.adapter.onPremium(true)

            } else if (!Premium.isPremiumForTime()) {
                Paywalls.adapter.onPremium(false)
            }

            Ads.allowAds()}
    }

    override fun onIapPurchaseComplete(productId: String, isSuccess: Boolean, isRestore: Boolean) {
        super.onIapPurchaseComplete(productId, isSuccess, isRestore)
        // A failed purchase leaves premium unchanged.
        if (isSuccess)
            Paywalls.adapter.onPremium(true)
    }

    /**
     * Reverses onCreate: releases paywalls and billing and unregisters the remote listener.
     */
    override fun onDestroy() {
        Paywalls.release()
        Iap.destroy()
        RemoteConfig.removeListener(this)
    }
}
