/*
 * Plugs the onboarding into the paywall fragment base. It supplies a fragment-scoped paywall view
 * model and a factory that builds OnboardThemed1View for a given context.
 */
package app.ui.onboard.themed1

import android.content.Context
import android.view.View
import androidx.fragment.app.viewModels
import shared.paywalls.base.PaywallFragmentBase
import shared.paywalls.base.PaywallViewModelBase

class OnboardThemed1Fragment : PaywallFragmentBase() {

    override val viewModel: PaywallViewModelBase by viewModels<PaywallViewModelBase>()


    override val content: (context: Context) -> View = { context ->
        OnboardThemed1View(context)
    }
}
