/*
 * Opens a short-lived billing connection, queries purchases of the chosen product types on an IO
 * coroutine, and keeps the purchased ones, acknowledging them when asked. The result is handed
 * back on the main thread. The nested complete function is the single exit: it ends the connection
 * and calls onComplete. Setup failure, disconnection and query errors all reach it with an empty
 * list. tryRestoreSkusAndGetCount counts products, not purchases: one purchase of two products
 * plus one of one product gives 3.
 */
package shared.iap

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Asks the store for the account's purchases. Without a store connection the answer is none.
 */
object IapPurchasesRestorer {
    /**
     * [onComplete] gets the purchased (acknowledged, when [acknowledge]) purchases once, on the
     * main thread; with [notify] each product is reported to the Iap listeners as restored.
     */
    fun tryRestorePurchases(
        context: Context,
        subs: Boolean,
        inApps: Boolean,
        acknowledge: Boolean,
        notify: Boolean,
        onComplete: (List<Purchase>) -> Unit
    ) {
        // Guards against a second call, e.g. a disconnect arriving after the result, so onComplete
        // runs once.
        var isComplete = false
        // lateinit because complete refers to client before the client is built.
        lateinit var client: BillingClient
        fun complete(purchases: List<Purchase>) {
            if (isComplete) return
            isComplete = true
            client.endConnection()
            onComplete(purchases)
        }
        // The purchases listener ignores updates, since this client only queries; the billing
        // library requires enablePendingPurchases before build.
        client = BillingClient.newBuilder(context.applicationContext)
            .setListener { _, _ -> }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() = complete(emptyList())

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return complete(emptyList())
                CoroutineScope(Dispatchers.IO).launch {
                    // With subs and inApps both false, no query runs and the result is an empty
                    // list.
                    val types = listOfNotNull(
                        BillingClient.ProductType.SUBS.takeIf { subs },
                        BillingClient.ProductType.INAPP.takeIf { inApps })
                    // Any exception in a query or an acknowledgement turns the whole result empty,
                    // dropping purchases already found.
                    val purchases = runCatching {
                        types.flatMap { type ->
                            val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
                            client.queryPurchasesAsync(params).purchasesList
                        }.filter {
                            // Pending purchases are left out. With acknowledge, a purchase that
                            // fails to acknowledge is left out too. acknowledge false skips the
                            // call.
                            it.purchaseState == Purchase.PurchaseState.PURCHASED &&
                                (!acknowledge || IapUtils.tryAcknowledge(client, it))
                        }
                    }.getOrDefault(emptyList())
                    // Listeners and onComplete run on the main thread, listeners first.
                    withContext(Dispatchers.Main) {
                        if (notify) purchases.forEach { purchase ->
                            purchase.products.forEach { Iap.inst().invokeOnPurchaseComplete(it, true, true) }
                        }
                        complete(purchases)
                    }
                }
            }
        })
    }

    /** The number of restored products. */
    fun tryRestoreSkusAndGetCount(
        context: Context,
        subs: Boolean,
        inApps: Boolean,
        acknowledge: Boolean,
        notify: Boolean,
        onComplete: (Int) -> Unit
    ) = tryRestorePurchases(context, subs, inApps, acknowledge, notify) { purchases ->
        onComplete(purchases.sumOf { it.products.size })
    }
}
