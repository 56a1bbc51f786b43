/*
 * Holds the state of one paywall screen. It reads its settings from the launching Intent once,
 * looks up the paywall id and data through the adapter's data repo, then listens to the shared
 * paywall events flow for as long as the ViewModel lives. A Close event and onCleared both end in
 * complete, which runs onComplete at most once and sets isEndedState to true.
 */
package shared.paywalls.ui

import android.app.Application
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import shared.SharedApp
import shared.consent.TermsConsentManager
import shared.iap.IapPurchasesRestorer
import shared.paywalls.Paywalls
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallEvents
import shared.paywalls.data.PaywallsDataRepo

class ActivityPaywallViewModel(val app: Application) : AndroidViewModel(app) {

    internal var onComplete: (() -> Unit)? = null

    var paywallId: Int? = null
        private set

    var paywallData: PaywallData? = null
        private set

    var showAd: Boolean = false
        private set

    val isEndedState = MutableStateFlow(false)

    private var inited = false

    var type: String = ""
        private set
    var source: String = ""
        private set

    /**
     * The inited flag makes repeat calls do nothing, so extras are read once and only one event
     * collector is started; a missing extra keeps the current value ("" or false).
     */
    fun init(intent: Intent) {
        if (inited) {
            return
        }
        inited = true

        type = intent.getStringExtra("type") ?: type
        source = intent.getStringExtra("source") ?: source
        showAd = intent.getBooleanExtra("showAd", showAd)

        val dataRepo: PaywallsDataRepo? = Paywalls.adapter.dataRepo
        // With no data repo, both paywallId and paywallData stay null.
        paywallId = dataRepo?.getPaywallId(type)
        paywallData = dataRepo?.getPaywallData(type, paywallId)

        if (SharedApp.appInterface.isLogs) Log.e(
            "SplashLogs",
            "ActivityPaywallViewModel init dataRepo ${dataRepo} type ${type} source ${source} showAd ${showAd} paywallId ${paywallId} paywallData ${paywallData}"
        )

        // The collector runs in viewModelScope, so it stops when the ViewModel is cleared.
        viewModelScope.launch {
            Paywalls.paywallEventsFlow
                .asSharedFlow()
                .collect { event ->
                    handleEvent(event)
                }
        }
    }

    /**
     * Returns false when the adapter has no data repo.
     */
    fun canShow() = Paywalls.adapter.dataRepo
        ?.isPaywallCanShow(paywallData) ?: false

    fun handleEvent(event: PaywallEvent) {
        if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "ActivityPaywallViewModel handleEvent ${event}")

        when (event) {
            is PaywallEvents.Showed -> {
                // Only the first Showed event is reported to the adapter, unless
                // setPaywallShowed(false) resets the flag.
                if (!isPaywallShowed) {
                    isPaywallShowed = true
                    Paywalls.adapter.onPaywallShowed(paywallData = event.paywallData)
                }
            }

            is PaywallEvents.Close -> {
                complete()
            }

            is PaywallEvents.Consent -> TermsConsentManager.consentTerms(app)

            is PaywallEvents.Restore -> {
                IapPurchasesRestorer.tryRestorePurchases(
                    app.applicationContext,
                    true,
                    true,
                    true,
                    true
                ) {
                    // The callback receives the restored purchases, and the toast shows their
                    // count.
                    Toast.makeText(
                        app.applicationContext,
                        "restored ${it.size} purchases",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> {

            }
        }
    }

    private var isPaywallShowed = false

    fun setPaywallShowed(showed: Boolean) {
        isPaywallShowed = showed
    }

    fun isPaywallShowed() = isPaywallShowed

    internal fun complete() {
        if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "ActivityPaywallViewModel complete onComplete ${onComplete}")

        // Clearing the callback after it runs means a later call, such as Close followed by
        // onCleared, does not run it again.
        onComplete?.invoke()
        onComplete = null

        if (!isEndedState.value) {
            isEndedState.value = true
        }
    }

    override fun onCleared() {
        if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "ActivityPaywallViewModel onCleared")

        super.onCleared()

        // Ends the paywall even when the screen goes away without a Close event.
        complete()
    }
}
