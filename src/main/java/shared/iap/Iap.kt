/*
 * Wraps the Play Billing client in one shared object that connects once, looks up product details,
 * launches one-time and subscription purchase flows, and reports outcomes to registered
 * IapListener objects. A caller gets the instance from inst(), calls begin() once, and waits for
 * onIapConnected before querying or buying, since every query and purchase method checks isReady.
 * Billing results come back through onPurchasesUpdated, then handlePurchase, then
 * invokeOnPurchaseComplete, which fans them out to a snapshot of the listener list. Test mode
 * skips real billing and reports results directly. The last seen price currency is kept in
 * SharedPreferences and a LiveData.
 */
package shared.iap

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Acts as both the connection listener and the purchase listener of the BillingClient it builds in
 * begin(), so all billing callbacks land on this object.
 */
class Iap : BillingClientStateListener, PurchasesUpdatedListener {

    val TAG = "Inemu.Iap"

    companion object {
        private var inst: Iap? = null

        /**
         * Creates the instance on first call and returns the same one until destroy() clears it; a
         * call after destroy() builds a new Iap that needs its own begin().
         */
        fun inst() = inst ?: Iap().also { inst = it }

        /**
         * Tears down the current instance first, then drops the reference so the next inst()
         * starts fresh.
         */
        fun destroy() {
            inst?.destroy()
            inst = null
        }

        /**
         * Any exception from starting the view intent is shown to the user as a short Toast with
         * its localized message instead of being thrown.
         */
        fun showGooglePlaySubscriptions(context: Context) {
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/account/subscriptions")
                    )
                )
            } catch (e: Exception) {
                Toast.makeText(context, e.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Tries the store app's market scheme first and falls back to the web details page only on
         * ActivityNotFoundException; an exception from the fallback call reaches the caller.
         */
        fun openGooglePlayPage(context: Context) {
            val appPackageName = context.applicationContext.packageName
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appPackageName")
                    )
                )
            } catch (ex: ActivityNotFoundException) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }
        }
    }

    /**
     * When true, tryBuyNonCons and tryBuySubs refuse real billing and return false, while
     * tryBuyNonConsTest and tryTestBuyComplete report results straight to listeners.
     */
    var isTestPurchases: Boolean = false
    var isTestPurchasesDialog: Boolean = true

    /**
     * Null before begin() and after destroy(); nearly every entry point returns early on null, so
     * a non-null client is the sign that the object is active.
     */
    var billingClient: BillingClient? = null
        private set

    private var isDestroyed = false
    /**
     * Set by begin() to a handler on the main looper.
     */
    var handler: Handler? = null

    var consumables: List<String>? = null
    /**
     * Optional log sink for every diagnostic message here; destroy() clears it, so later messages
     * are dropped.
     */
    var onLog: ((tag: String, message: String) -> Unit)? = null

    private var prefs: SharedPreferences? = null
    /**
     * Makes begin() run only once per instance, even if it is called again with other flags.
     */
    private var isFirst = true

    /**
     * Starts empty and mirrors lastPriceCurrencyCode for observers; begin() fills it from
     * preferences.
     */
    val lastPriceCurrencyCodeLiveData: MutableLiveData<String> = MutableLiveData("")
    var lastPriceCurrencyCode : String = ""
        /**
         * Every write updates the LiveData and saves the value under "lastCurrency" with a
         * blocking commit, so all assignments must happen on the main thread; the query methods
         * switch to Dispatchers.Main for this reason.
         */
        private set(value) {
            field = value
            //invoke only on ui thread !
            lastPriceCurrencyCodeLiveData.value = field
            prefs?.edit()?.putString("lastCurrency", field)?.commit()
        }

    /**
     * Must be called on the main thread, because restoring the saved currency goes through the
     * setter that writes LiveData.value. The connection result arrives later through
     * onBillingSetupFinished.
     */
    fun begin(
        context: Context,
        isTestPurchases: Boolean = false,
        isTestPurchasesDialog: Boolean = true
    ) {
        // A destroyed instance cannot be restarted; get a new one from inst() instead.
        if (isDestroyed || !isFirst) return
        isFirst = false
        handler = Handler(Looper.getMainLooper())
        appContext = context.applicationContext
        // prefs must exist before the currency is read back on the next line.
        prefs = appContext?.getSharedPreferences(TAG, Context.MODE_PRIVATE)
        // The default is the current value, so with nothing saved the code stays "" (the setter
        // still runs and writes "" back).
        prefs?.getString("lastCurrency", lastPriceCurrencyCode)?.let { lastPriceCurrencyCode = it }
        this.isTestPurchases = isTestPurchases
        this.isTestPurchasesDialog = isTestPurchasesDialog
        // Allows pending purchases for one-time products and prepaid plans; a pending purchase
        // produces no completion event in handlePurchase.
        val pendingPurchasesParams = PendingPurchasesParams.newBuilder()
            .enableOneTimeProducts()
            .enablePrepaidPlans()
            .build()
        billingClient = BillingClient.newBuilder(context.applicationContext)
            .setListener(this)
            .enablePendingPurchases(pendingPurchasesParams)
            .build()
        billingClient?.startConnection(this)
    }

    /**
     * False before begin(), after destroy(), and while the service connection is down.
     */
    val isReady: Boolean get() = billingClient?.isReady ?: false

    var appContext: Context? = null

    /**
     * The early return skips callbacks that arrive after destroy() has nulled the client.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingClient == null) return
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            onLog?.invoke(TAG, "connect success")
            // Iterates over a copy, so a listener may add or remove listeners during the callback
            // without breaking the loop.
            listeners.toList().forEach { it.onIapConnected() }
        } else {
            onLog?.invoke(TAG, "connect failed")
            listeners.toList().forEach { it.onIapConnectFailed() }
        }
    }

    /**
     * Only notifies listeners; nothing here reconnects, so a caller that wants the connection back
     * must handle onIapDisconnected.
     */
    override fun onBillingServiceDisconnected() {
        if (billingClient == null) return
        onLog?.invoke(TAG, "disconnected")
        listeners.toList().forEach { it.onIapDisconnected() }
    }

    /**
     * Starts one independent query per id and ignores each result; the only lasting effect is that
     * each successful query updates lastPriceCurrencyCode.
     */
    fun queryDefaultsForCache(isSubs: Boolean, vararg productIds: String) {
        for (productId in productIds) {
            tryQueryProduct(productId = productId, isSubs = isSubs) {}
        }
    }

    /**
     * onComplete is called exactly once: at once with null if the client is missing, destroyed or
     * not ready, otherwise on the main thread after the query, with null on any failure.
     */
    fun tryQueryProduct(productId: String, isSubs: Boolean = false, onComplete: (ProductDetails?)->Unit) {

        if (billingClient == null) {
            onComplete(null)
            return
        }

        if (isDestroyed) {
            onComplete(null)
            return
        }

        if (!isReady) {
            onComplete(null)
            return
        }

        // The coroutine runs in a new scope that nothing here cancels, so it finishes even if the
        // caller goes away.
        CoroutineScope(Dispatchers.IO).launch {

            val productType = if (isSubs) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP
            var details: ProductDetails? = null

            onLog?.invoke(TAG, "query productId: $productId")

            try {
                val product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build()

                val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(listOf(product))
                    .build()

                val productDetailsResult =
                    billingClient?.queryProductDetails(queryProductDetailsParams)

                // Only one product is requested, so at most the first entry matters; an empty or
                // missing list leaves details null.
                if (productDetailsResult?.productDetailsList != null && productDetailsResult.productDetailsList!!.isNotEmpty()) {
                    details = productDetailsResult.productDetailsList!![0]
                }
            }
            catch (e: Exception) {
                onLog?.invoke(TAG, e.message.toString())
            }

            // Back on the main thread because the lastPriceCurrencyCode setter writes
            // LiveData.value and onComplete callers usually touch the UI.
            withContext(Dispatchers.Main) {

                if (details == null) {
                    onLog?.invoke(TAG, "query failed! productId: $productId")
                } else {
                    val currencyCode = getProductCurrencyOrNull(details)
                    if (currencyCode != null) {
                        lastPriceCurrencyCode = currencyCode
                    }
                }

                onComplete(details)
            }
        }
    }

    /**
     * Suspending twin of tryQueryProduct with the same checks and query; it returns only after the
     * currency update on Main has finished, and returns null where the other one would pass null
     * to onComplete.
     */
    suspend fun tryQueryProductSuspend(productId: String, isSubs: Boolean = false): ProductDetails? {

        if (billingClient == null) {
            return null
        }

        if (isDestroyed) {
            return null
        }

        if (!isReady) {
            return null
        }

        return withContext(Dispatchers.IO) {

            val productType = if (isSubs) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP
            var details: ProductDetails? = null

            onLog?.invoke(TAG, "query productId: $productId")

            try {
                val product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build()

                val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(listOf(product))
                    .build()

                val productDetailsResult =
                    billingClient?.queryProductDetails(queryProductDetailsParams)

                if (productDetailsResult?.productDetailsList != null && productDetailsResult.productDetailsList!!.isNotEmpty()) {
                    details = productDetailsResult.productDetailsList!![0]
                }
            }
            catch (e: Exception) {
                onLog?.invoke(TAG, e.message.toString())
            }

            withContext(Dispatchers.Main) {

                if (details == null) {
                    onLog?.invoke(TAG, "query failed! productId: $productId")
                } else {
                    val currencyCode = getProductCurrencyOrNull(details)
                    if (currencyCode != null) {
                        lastPriceCurrencyCode = currencyCode
                    }
                }
            }

            details
        }
    }

    /**
     * Takes the currency of the first pricing phase of the first subscription offer, and otherwise
     * the currency of the one-time offer; for example, a one-time product has no subscription
     * offers, so its one-time currency is used, and a product with neither gives null.
     */
    fun getProductCurrencyOrNull(productDetails: ProductDetails): String? {
        productDetails.subscriptionOfferDetails?.getOrNull(0)?.pricingPhases?.pricingPhaseList?.getOrNull(
            0
        )?.priceCurrencyCode?.let {
            return it
        }
        productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode?.let {
            return it
        }
        return null
    }

    /**
     * In test mode it reports completion synchronously on the caller's thread with isSuccess =
     * !error and isRestored = false, so error = true delivers a failure; the return value tells
     * whether the test path was taken.
     */
    fun tryBuyNonConsTest(productId: String, error: Boolean): Boolean {

        if (billingClient == null) {
            return false
        }

        if (isDestroyed) {
            return false
        }

        if (isTestPurchases) {
            invokeOnPurchaseComplete(productId, !error, false)
            return true
        }

        return false
    }

    /**
     * The 1000 ms timeout covers both the details query and the launch; a timeout throws a
     * cancellation exception, which the catch turns into false. True only means the purchase
     * screen was launched, not that anything was bought.
     */
    suspend fun tryBuyNonCons(activity: Activity, productId: String): Boolean {
        return try {
            withTimeout(1000) {
                val productDetails = tryQueryProductSuspend(productId, isSubs = false)
                if (productDetails != null) tryBuyNonCons(activity, productDetails) else false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * After a successful launch it suspends until a completion event for this product id arrives
     * and returns its success flag.
     */
    suspend fun tryBuyNonConsAndWaitComplete(activity: Activity, productId: String) : Boolean {
        return if (tryBuyNonCons(activity, productId) == true) waitPurchase(productId) else false
    }

    /**
     * productDetails must describe a one-time product; subscription details have no one-time offer
     * and are rejected with false.
     */
    fun tryBuyNonCons(activity: Activity, productDetails: ProductDetails): Boolean {

        if (billingClient == null) {
            return false
        }

        if (isDestroyed) {
            return false
        }

        if (isTestPurchases) {
            return false
        }

        val productId = productDetails.productId

        if (!isReady) {
            onLog?.invoke(TAG, "tryBuyNonCons() product: $productId, failed: not connected")
            return false
        }

        if (productDetails.oneTimePurchaseOfferDetails == null) {
            onLog?.invoke(TAG, "tryBuyNonCons() product: $productId, failed: no offers available")
            return false
        }

        if (productDetails.oneTimePurchaseOfferDetails == null) {
            onLog?.invoke(TAG, "tryBuyNonCons() product: $productId, failed: offerDetails not exists")
            return false
        }

        // Returns true once launchBillingFlow returns without throwing; the BillingResult it
        // returns is not examined, and the purchase outcome arrives later through
        // onPurchasesUpdated.
        try {

            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build()
            )

            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()

            billingClient!!.launchBillingFlow(activity, billingFlowParams)
            return true
        } catch (e: Exception) {
            onLog?.invoke(TAG, "tryBuyNonCons() product: $productId, failed:\n\n" + e.stackTraceToString())
            return false
        }
    }

    /**
     * Opens the in-app test purchase screen whatever isTestPurchases holds; only a missing client
     * or a destroyed instance stops it.
     */
    fun tryBuyTestDialog(context : Context, product : IapProduct) {

        if (billingClient == null) {
            return
        }

        if (isDestroyed) {
            return
        }

        onLog?.invoke(TAG, "tryBuyTestDialog() product: $product, ")

        ActivityPurchase.show(context, product)
    }

    fun tryBuyTestDialog(
        context : Context,
        sku: String,
        price: String,
        daysFree: Int,
        period: String
    ) {

        if (billingClient == null) {
            return
        }

        if (isDestroyed) {
            return
        }

        onLog?.invoke(TAG, "tryBuyTestDialog() sku: $sku, price: $price, daysFree: $daysFree, period: $period, ")

        ActivityPurchase.show(context, sku, price, daysFree, period = period)
    }

    /**
     * Same rule as tryBuyNonConsTest, plus a log line: it reports only in test mode,
     * synchronously, with isSuccess = !error.
     */
    fun tryTestBuyComplete(
        productId: String,
        error: Boolean
    ) : Boolean {

        if (billingClient == null) {
            return false
        }

        if (isDestroyed) {
            return false
        }

        onLog?.invoke(TAG, "tryTestBuyComplete() product: $productId, error $error isTestPurchases $isTestPurchases")

        if (isTestPurchases) {
            invokeOnPurchaseComplete(productId, !error, false)
            return true
        }

        return false
    }

    /**
     * offerId indexes the product's subscription offer list, so 0 picks the first offer; the 1000
     * ms timeout and the false-on-exception rule match tryBuyNonCons.
     */
    suspend fun tryBuySubs(activity: Activity, productId: String, offerId : Int = 0): Boolean {
        return try {
            withTimeout(1000) {
                val productDetails = tryQueryProductSuspend(productId, isSubs = true)
                if (productDetails != null) tryBuySubs(activity, productDetails, offerId) else false
            }
        } catch (e: Exception) {
            false
        }
    }

    suspend fun tryBuySubsAndWaitComplete(activity: Activity, productId: String) : Boolean {
        return if (tryBuySubs(activity, productId, 0) == true) return waitPurchase(productId) else false
    }

    /**
     * Resumes with the success flag of the first completion event whose id matches; events for
     * other ids are ignored. The listener is removed only when the coroutine is cancelled.
     */
    suspend fun waitPurchase(productId : String) : Boolean {

        return suspendCancellableCoroutine { cont ->

            val iapListener = object : IapListener {
                override fun onIapPurchaseComplete(
                    _productId: String,
                    isSuccess: Boolean,
                    isRestore: Boolean
                ) {
                    super.onIapPurchaseComplete(_productId, isSuccess, isRestore)
                    // The isActive check stops a second matching event from resuming a
                    // continuation that has already resumed.
                    if (_productId == productId && cont.isActive) {
                        cont.resume(isSuccess)
                    }
                }
            }

            addListener(iapListener)

            cont.invokeOnCancellation {
                removeListener(iapListener)
            }
        }
    }

    /**
     * An offerId outside the offer list gives null from getOrNull and returns false; for example,
     * with two offers, offerId 2 fails while 0 and 1 launch.
     */
    fun tryBuySubs(activity: Activity, productDetails: ProductDetails, offerId: Int = 0): Boolean {

        if (billingClient == null) {
            return false
        }

        if (isDestroyed) {
            return false
        }

        if (isTestPurchases) {
            return false
        }

        val productId = productDetails.productId

        if (!isReady) {
            onLog?.invoke(TAG, "tryBuySub() product: $productId, offerId: $offerId, failed: not connected")
            return false
        }

        if (productDetails.subscriptionOfferDetails == null) {
            onLog?.invoke(TAG, "tryBuySub() product: $productId, offerId: $offerId, failed: no offers available")
            return false
        }

        val subscriptionOfferDetails = productDetails.subscriptionOfferDetails!!
        val offerDetails = subscriptionOfferDetails.getOrNull(offerId)

        if (offerDetails == null) {
            onLog?.invoke(TAG, "tryBuySub() product: $productId, offerId: $offerId, failed: offerDetails for offerTokenId not exists")
            return false
        }

        try {

            // The offer token selects which subscription offer the billing screen shows.
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerDetails.offerToken)
                    .build()
            )

            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()

            billingClient!!.launchBillingFlow(activity, billingFlowParams)
            return true
        } catch (e: Exception) {
            onLog?.invoke(TAG, "tryBuySub() product: $productId, offerId: $offerId, failed:\n\n" + e.stackTraceToString())
            return false
        }
    }

    /**
     * Failed results report failure for every product in the purchase. Successful results report
     * success only for the PURCHASED state and only after IapUtils.tryAcknowledge returns true;
     * any other state produces no event.
     */
    internal suspend fun handlePurchase(purchase: Purchase, isSuccess: Boolean, isRestored: Boolean) {

        if (billingClient == null) {
            return
        }

        if (isDestroyed) {
            return
        }

        onLog?.invoke(TAG, "handlePurchase() state ${purchase.purchaseState}")

        if (!isSuccess) {
            // The return inside this inline forEach leaves handlePurchase, so products after a
            // destroy() that happens mid-loop are not reported.
            purchase.products.forEach { productId ->
                if (isDestroyed) return
                // Listener callbacks are switched to the main thread, one product at a time.
                withContext(Dispatchers.Main) { invokeOnPurchaseComplete(productId, false, isRestored) }
            }
            return
        }

        when (purchase.purchaseState) {

            Purchase.PurchaseState.PURCHASED -> {

                if (billingClient == null) return

                // A false result skips all success events for this purchase.
                if (!IapUtils.tryAcknowledge(billingClient!!, purchase)) {
                    return
                }

                purchase.products.forEach { productId ->
                    if (isDestroyed) return
                    withContext(Dispatchers.Main) { invokeOnPurchaseComplete(productId, true, isRestored) }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Runs on the caller's thread and walks a copy of the listener list; an exception from one
     * listener is logged so the others still run, and destroy() during the loop stops it.
     */
    internal fun invokeOnPurchaseComplete(
        productId: String, isSuccess: Boolean,
        isRestored: Boolean
    ) {
        onLog?.invoke(TAG, "invokeOnPurchaseComplete(productId: $productId, isSuccess: $isSuccess, isRestored: $isRestored) ")
        listeners.toList().forEach {
            if (isDestroyed) return
            try {
                it.onIapPurchaseComplete(productId, isSuccess, isRestored)
            } catch (e: Exception) {
                onLog?.invoke(TAG, e.message.toString())
            }
        }
    }

    /**
     * A result with a null purchase list produces no listener event, whatever its response code.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        if (billingClient == null) return
        if (isDestroyed) return
        if (purchases == null) return
        // OK gives success and not restored, ITEM_ALREADY_OWNED gives success and restored, and
        // any other code gives a failure event for every product in the list; purchases are
        // handled one after another in a single coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            // an already owned item counts as a successful, restored purchase
            val isSuccess = billingResult.responseCode == BillingClient.BillingResponseCode.OK
                    || billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
            val isRestored = billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
            purchases.forEach { purchase ->
                handlePurchase(purchase, isSuccess, isRestored)
            }
        }
    }

    /**
     * Kept in registration order; addListener ignores a listener that is already present.
     */
    private val listeners = mutableListOf<IapListener>()

    fun addListener(listener: IapListener) {
        if (!listeners.contains(listener))
            listeners.add(listener)
    }

    fun removeListener(listener: IapListener) {
        listeners.remove(listener)
    }

    /**
     * The flag is set first so loops already running stop at their isDestroyed checks. The client
     * field is nulled before endConnection, so any setup or disconnect callback that arrives
     * afterwards returns at its null check.
     */
    private fun destroy() {
        if (isDestroyed) return
        isDestroyed = true
        // Listeners are told before the list is cleared, and they may not re-register, since the
        // list is emptied right after.
        listeners.toList().forEach { it.onIapDestroyed() }
        listeners.clear()
        val billingClient = this.billingClient
        this.billingClient = null
        billingClient?.endConnection()
        consumables = null
        onLog = null
        appContext = null
        prefs = null
    }
}
