/*
 * Wraps one store product. On construction it either adopts supplied test data or asks Iap for
 * billing details, first as a subscription and then as a one-time product. It converts the details
 * with IapUtils and reports each finished query through onQueryComplete. It stays registered as an
 * Iap listener, re-queries on every connect, and routes purchase completions for its SKU to a
 * one-shot callback stored by tryBuy.
 */
package shared.iap

import android.app.Activity
import com.android.billingclient.api.ProductDetails

class IapProduct(
    val productSku: String,
    val debugName: String,
    val testProductData: IapProductData? = null,
    var subsOfferId: Int = 0,
    val onQueryComplete: ((IapProduct, IapProductData?) -> Unit)? = null
) : IapListener {

    /**
     * The callback stored by tryBuy. It is cleared after the first completion for this SKU or when
     * Iap is destroyed.
     */
    private var onPurchaseComplete: ((Boolean, Boolean) -> Unit)? = null
    var productDetails: ProductDetails? = null
        private set

    var data: IapProductData? = null
        private set
    /**
     * queried becomes true once any query finishes, even with no details. queriedSuccess is true
     * only for test data, a blank SKU, or obtained details.
     */
    var queriedSuccess = false
    var queried = false


    override fun onIapDestroyed() {
        super.onIapDestroyed()
        onPurchaseComplete = null
    }

    /**
     * This block comes after the property initializers, so a value it sets, such as data from test
     * data, is not overwritten by their defaults.
     */
    init {
        if (testProductData == null) {
            tryQuery()
        } else {
            data = testProductData
            queried = true
            queriedSuccess = true
            onQueryComplete?.invoke(this, testProductData)
        }

        // Registration follows the query, so test data reports through onQueryComplete before this
        // object is a listener.
        Iap.inst().addListener(this)
    }

    override fun onIapConnectFailed() {
        super.onIapConnectFailed()
    }

    override fun onIapDisconnected() {
        super.onIapDisconnected()
    }

    private fun tryQuery() {
        // A blank SKU counts as a successful query with null data and makes no store call.
        if (productSku == "" || productSku == " " || productSku.isBlank()) {
            Iap.inst().onLog?.invoke("IapProduct", "queried. productSku is blank")
            data = null
            queried = true
            queriedSuccess = true
            onQueryComplete?.invoke(this, null)
        } else {
            // Once data exists, a reconnect skips the store query.
            if (data == null) {
                // Query as a subscription first, then fall back to a one-time product
                Iap.inst().tryQueryProduct(productSku, true) {
                    // A null subscription result triggers the one-time product query.
                    if (it == null) {
                        Iap.inst().tryQueryProduct(productSku, false) {
                            trySetDetails(it)
                        }
                    } else {
                        trySetDetails(it)
                    }
                }
            }
        }
    }

    private fun trySetDetails(productDetails: ProductDetails?) {
        // Only the first non-null details are kept. Any other result still sets queried and calls
        // onQueryComplete again with the current data.
        if (this.productDetails == null && productDetails != null) {
            this.productDetails = productDetails

            data = IapUtils.getProductDataForProduct(this)
            queriedSuccess = true

            Iap.inst().onLog?.invoke("IapProduct", "queried. $debugName : $data")
        } else {
            Iap.inst().onLog?.invoke("IapProduct", "queried. null")
        }

        queried = true
        onQueryComplete?.invoke(this, data)
    }

    fun tryBuy(
        activity: Activity,
        onPurchaseComplete: ((isSuccess: Boolean, isRestore: Boolean) -> Unit)? = null
    ) {
        // Without details, buying proceeds only in test mode.
        if (productDetails == null && !Iap.inst().isTestPurchases) {
            return
        }

        val data = data
        // Null data also takes the subscription branch. There, the test dialog needs data;
        // otherwise a test completion is reported directly.
        if (data == null || data.isSubs) {
            this.onPurchaseComplete = onPurchaseComplete
            if (Iap.inst().isTestPurchases) {
                if (Iap.inst().isTestPurchasesDialog && data != null) {
                    Iap.inst().tryBuyTestDialog(activity.applicationContext, this)
                } else {
                    Iap.inst().tryTestBuyComplete(productSku, false)
                }
            }
            // When details exist, the real billing flow also launches after any test handling.
            if (productDetails != null) {
                Iap.inst().tryBuySubs(activity, productDetails!!, subsOfferId)
            }
        } else {
            this.onPurchaseComplete = onPurchaseComplete
            if (Iap.inst().isTestPurchases) {
                if (Iap.inst().isTestPurchasesDialog) {
                    Iap.inst().tryBuyTestDialog(activity.applicationContext, this)
                } else {
                    Iap.inst().tryTestBuyComplete(productSku, false)
                }
            }
            if (productDetails != null) {
                Iap.inst().tryBuyNonCons(activity, productDetails!!)
            }
        }
    }

    override fun onIapConnected() {
        super.onIapConnected()
        tryQuery()
    }

    override fun onIapPurchaseComplete(productId: String, isSuccess: Boolean, isRestore: Boolean) {
        super.onIapPurchaseComplete(productId, isSuccess, isRestore)
        if (onPurchaseComplete != null) {
            // Failures are passed through too, as isSuccess false, before the callback is cleared.
            if (productSku == productId) {
                onPurchaseComplete?.invoke(isSuccess, isRestore)
                onPurchaseComplete = null
            }
        }
    }
}
