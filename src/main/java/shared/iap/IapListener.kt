/*
 * Iap connection and purchase callbacks, each with an empty default, so implementers override only
 * what they need.
 */
package shared.iap

interface IapListener {
    fun onIapDestroyed() {}
    fun onIapConnectFailed() {}
    fun onIapDisconnected() {}
    fun onIapConnected() {}
    fun onIapPurchaseComplete(productId: String, isSuccess: Boolean, isRestore: Boolean) {}
}
