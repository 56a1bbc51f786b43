/*
 * Paywall fragment that supplies a fragment-scoped view model and a factory building a
 * PaywallThemed1View for the base class.
 */
package app.ui.paywall.themed1

import android.content.Context
import androidx.fragment.app.viewModels
import shared.paywalls.base.PaywallFragmentBase
import shared.paywalls.base.PaywallViewModelBase

class PaywallThemed1Fragment : PaywallFragmentBase() {

    override val viewModel: PaywallViewModelBase by viewModels()

    override val content = { context: Context ->
        PaywallThemed1View(context)
    }
}
