/*
 * Backs a paywall screen by keeping UI state and paywall data in two StateFlows and turning UI
 * events into state changes, links or purchases. On creation it registers an IAP listener;
 * applyParams stores the Bundle, from which collectData reads the type and source once and then
 * follows the repo's data flow. handleEvent forwards every event to Paywalls and then acts
 * locally. activityWeak must be set before link or buy events, which are otherwise ignored. A
 * successful, non-restore purchase outside the onboard type closes the paywall after a short
 * delay, and onCleared releases the repo, activity and listener.
 */
package shared.paywalls.base

import android.app.Activity
import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.lang.ref.WeakReference

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import shared.iap.Iap
import shared.iap.IapListener
import shared.paywalls.Paywalls
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallEvents
import shared.paywalls.data.PaywallState
import shared.paywalls.data.PaywallsDataRepo
import shared.utils.privacy
import shared.utils.showGooglePlaySubs
import shared.utils.terms

open class PaywallViewModelBase : ViewModel() {

    var paywallId: Int? = null
        private set
    var activityWeak: WeakReference<Activity> = WeakReference(null)
    /**
     * Makes collectData run at most once per ViewModel, so later applyParams calls update
     * state.other but never re-read type or source.
     */
    private var collecting: Boolean = false
    /**
     * Read once at construction and set to null in onCleared, so collectData after clearing does
     * nothing.
     */
    private var paywallsDataRepo: PaywallsDataRepo? = Paywalls.adapter.dataRepo

    var paywallType: String = ""
        private set
    var paywallSource: String = ""
        private set

    private val _state: MutableStateFlow<PaywallState> = MutableStateFlow(PaywallState())
    val state = _state.asStateFlow()

    private val _data: MutableStateFlow<PaywallData?> = MutableStateFlow(null)
    val data = _data.asStateFlow()

    private val iapListener = object : IapListener {
        override fun onIapPurchaseComplete(productId: String, isSuccess: Boolean, isRestore: Boolean) {
            super.onIapPurchaseComplete(productId, isSuccess, isRestore)
            // 如果是 onboard 类型，则不做 close 事件响应
            if (paywallType != "onboard" && isSuccess && !isRestore) {
                // Removed before closing so a second successful purchase cannot trigger another
                // close.
                Iap.inst().removeListener(this)
                viewModelScope.launch {
                    // Waits 500 ms, then closes through handleEvent, so the Close event is also
                    // forwarded to Paywalls.
                    delay(500)
                    // 这时候主动触发一次 PaywallEvents.Close
                    data.value?.let {
                        handleEvent(PaywallEvents.Close(it))
                    }
                }
            }
        }
    }

    init {
        Iap.inst().addListener(iapListener)
    }

    fun applyParams(params: Bundle?) {
        // params 为 null 且 params 本地属性已存在，则不做 Copy 操作
        if (params == null && _state.value.other != null) {
            // Returning here also skips collectData, so a repeat call without params changes
            // nothing.
            return
        }
        _state.update { state -> state.copy(other = params) }
        collectData()
    }

    private fun collectData() {
        // 检查是否已经收集过
        if (collecting) {
            return
        }
        // Set before the repo check, so a null repo blocks every later attempt as well.
        collecting = true
        val repo = paywallsDataRepo ?: return

        // A missing key keeps the previous value.
        paywallType = _state.value.other?.getString("type") ?: paywallType
        paywallSource = _state.value.other?.getString("source") ?: paywallSource
        paywallId = repo.getPaywallId(paywallType)

        // react to update
        _data.value = PaywallData(paywallType, paywallId ?: -1)
        viewModelScope.launch {
            repo.getPaywallDataFlow(paywallType, paywallId, paywallSource)?.collect {
                // The configured default product is selected when the products first arrive.
                if (_data.value?.products.isNullOrEmpty() && !it?.products.isNullOrEmpty())
                    _state.update { state -> state.copy(selectedProduct = it!!.defaultProductIndex) }
                _data.value = it
            }
        }
    }

    open fun handleEvent(event: PaywallEvent) {
        viewModelScope.launch {
            Paywalls.handleEvent(event)
        }
        when (event) {
            is PaywallEvents.Showed -> {
                // Only the first Showed changes state.
                if (!_state.value.showed) {
                    _state.update { it.copy(showed = true) }
                }
            }
            is PaywallEvents.SelectProduct -> {
                _state.update { it.copy(selectedProduct = event.productId) }
            }
            is PaywallEvents.SubscriptionsLinkPressed -> {
                val activity = activityWeak.get() ?: return
                showGooglePlaySubs(activity)
            }
            is PaywallEvents.BuyPressed -> {
                val paywallData = data.value ?: return
                val activity = activityWeak.get() ?: return
                // selectedProduct is an index into products; an out-of-range index quietly skips
                // the purchase.
                val product = paywallData.products?.getOrNull(state.value.selectedProduct) ?: return
                viewModelScope.launch {
                    val ok = Paywalls.adapter.dataRepo?.tryBuyProduct(activity, product) ?: false
                    // On failure nothing happens here; on success the adapter is told first, then
                    // BuySuccess is forwarded.
                    if (ok) {
                        Paywalls.adapter.onProductPurchased(paywallData, product)
                        Paywalls.handleEvent(PaywallEvents.BuySuccess(paywallData, activity, product))
                    }
                }
            }
            is PaywallEvents.ToPage -> {
                _state.update { it.copy(page = event.page) }
            }
            is PaywallEvents.Continue -> {
                val paywallData = data.value ?: return
                // Re-dispatched as ToPage, so Paywalls sees both events; no bound is applied, so
                // Prev from page 0 gives page -1.
                handleEvent(PaywallEvents.ToPage(paywallData, _state.value.page + 1))
            }
            is PaywallEvents.Prev -> {
                val paywallData = data.value ?: return
                handleEvent(PaywallEvents.ToPage(paywallData, _state.value.page - 1))
            }
            is PaywallEvents.PrivacyClicked -> {
                val activity = activityWeak.get() ?: return
                privacy(activity)
            }
            is PaywallEvents.TermsClicked -> {
                val activity = activityWeak.get() ?: return
                terms(activity)
            }
            else -> {}
        }
    }

    override fun onCleared() {
        super.onCleared()
        paywallsDataRepo = null
        activityWeak.clear()
        Iap.inst().removeListener(iapListener)
    }
}
