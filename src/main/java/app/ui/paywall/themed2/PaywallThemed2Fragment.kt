/*
 * Paywall fragment whose Compose content feeds view-model state, data, a theme number and an event
 * handler into PaywallThemed2Screen.
 */
package app.ui.paywall.themed2

import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import shared.paywalls.base.PaywallFragmentBase
import shared.paywalls.base.PaywallViewModelBase

class PaywallThemed2Fragment : PaywallFragmentBase() {

    override val viewModel: PaywallViewModelBase by viewModels()

    override val content = { context: Context ->
        ComposeView(context).apply {
            setContent {
                // collectAsState recomposes the screen whenever either flow emits a new value.
                val paywallState = viewModel.state.collectAsState().value
                val paywallData = viewModel.data.collectAsState().value

                // A missing other value or theme key falls back to theme 1.
                val theme = paywallState.other?.getInt("theme", 1) ?: 1

                // remember keeps one handler reference per view model instance across
                // recompositions.
                val onEvent = remember(viewModel) {
                    viewModel::handleEvent
                }

                PaywallThemed2Screen(
                    theme = theme,
                    state = paywallState,
                    data = paywallData,
                    eventHandler = onEvent
                )
            }
        }
    }
}
