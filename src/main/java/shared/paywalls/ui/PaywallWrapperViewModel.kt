/*
 * Looks up a paywall id for a given type from Paywalls.adapter.dataRepo and publishes it through
 * paywallId. It then polls once a second until that paywall's product list is non-empty.
 * tryLoadForType starts both the polling coroutine and a 300 ms check that sends one of two
 * events. loadStarted gates both; stopLoad, or onCleared, ends the loop on its next pass.
 */
package shared.paywalls.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import shared.paywalls.Paywalls
import shared.remoteconfig.RemoteConfig
import shared.utils.event

class PaywallWrapperViewModel(app: Application) : AndroidViewModel(app) {

    private var loadStarted = false
    private var productsLoaded = false

    private val _paywallId = MutableStateFlow<Int?>(null)
    val paywallId: StateFlow<Int?> = _paywallId.asStateFlow()

    fun tryLoadForType(type: String) {
        // Ignored while a load is already running or when there is no repo. After stopLoad clears
        // loadStarted, a new call starts polling again.
        if (loadStarted || Paywalls.adapter.dataRepo == null) return
        loadStarted = true
        productsLoaded = false

        _paywallId.value = Paywalls.adapter.dataRepo?.getPaywallId(type)

        // Poll the repo every second until products for the current paywall are available
        viewModelScope.launch {
            // The id is read again on every pass, so a changed id is published and products are
            // then fetched for the new id.
            while (loadStarted && isActive) {
                val id = Paywalls.adapter.dataRepo?.getPaywallId(type)
                if (_paywallId.value != id) {
                    _paywallId.value = id
                }
                val products = Paywalls.adapter.dataRepo?.getPaywallProducts(type, id)
                if (!products.isNullOrEmpty()) {
                    productsLoaded = true
                    stopLoad()
                    break
                }
                delay(1000)
            }
        }

        viewModelScope.launch(Dispatchers.Main) {
            delay(300)
            // After 300 ms, the spinner event is sent if products have not arrived yet. Otherwise
            // the default-price event is sent only when RemoteConfig.isFetchedSuccess is false.
            if (loadStarted && !productsLoaded) {
                event("paywall_spinner_shown")
            } else if (!RemoteConfig.isFetchedSuccess) {
                event("default_price_shown")
            }
        }
    }

    fun stopLoad() {
        loadStarted = false
    }

    override fun onCleared() {
        super.onCleared()
        stopLoad()
    }
}
