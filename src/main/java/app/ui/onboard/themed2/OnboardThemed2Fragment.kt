/*
 * Hosts the second themed onboarding as a Compose screen inside the shared paywall fragment base.
 * Inside setContent it collects the view model's state and data flows, so OnboardThemed2Screen
 * recomposes when either changes. It also reads a theme number from the state's extras, and the
 * screen's events go back through the view model's handleEvent.
 */
package app.ui.onboard.themed2

import android.content.Context
import android.view.View

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels

import shared.paywalls.base.PaywallFragmentBase
import shared.paywalls.base.PaywallViewModelBase

class OnboardThemed2Fragment : PaywallFragmentBase() {

    /**
     * viewModels() scopes the view model to this fragment, so it survives configuration changes.
     */
    override val viewModel: PaywallViewModelBase by viewModels()

    override val content: (Context) -> View = { context ->
        ComposeView(context).apply {
            setContent {
                val state = viewModel.state.collectAsState()
                val data = viewModel.data.collectAsState()
                // theme falls back to 1 when there are no extras or no "theme" key. remember
                // keeps one handler reference across recompositions.
                OnboardThemed2Screen(
                    theme = state.value.other?.getInt("theme", 1) ?: 1,
                    state = state.value,
                    data = data.value,
                    eventHandler = remember(viewModel) { viewModel::handleEvent },
                )
            }
        }
    }
}
