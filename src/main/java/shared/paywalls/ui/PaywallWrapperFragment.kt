/*
 * Shows one child paywall fragment, chosen by type and by the id that PaywallWrapperViewModel
 * emits. Once the view exists, the view model loads for type, and each emitted id goes through
 * showPaywall. A repeated id keeps the current child, a new one replaces it, and a close event is
 * sent when no fragment is found.
 */
package shared.paywalls.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.seldenex.shared.databinding.FragmentContainerBinding
import kotlinx.coroutines.launch
import shared.paywalls.Paywalls
import shared.paywalls.base.Paywall
import shared.paywalls.data.PaywallEvents

/**
 * Holds the paywall or onboarding fragment that the fragments repo gives for [type] and the
 * current paywall id, and swaps it when the id changes. With no fragment the paywall closes.
 */
class PaywallWrapperFragment : Fragment() {
    /**
     * Assigned from outside; onCreate keeps the assigned values on first creation and restores
     * them from saved state after recreation.
     */
    var type: String = ""
    var source: String = ""
    private val viewModel: PaywallWrapperViewModel by viewModels()
    private lateinit var binding: FragmentContainerBinding
    private var shownId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = savedInstanceState?.getString("type") ?: type
        source = savedInstanceState?.getString("source") ?: source
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("type", type)
        outState.putString("source", source)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentContainerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.tryLoadForType(type)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs in the view's lifecycle scope, so it stops when the view is
            // destroyed.
            viewModel.paywallId.collect { showPaywall(it) }
        }
    }

    private suspend fun showPaywall(id: Int?) {
        // Ids 3, 3, 5 show fragment 3 once and then swap to 5; a null id always leads to close.
        if (id != null && id == shownId) return
        // A null fragmentsRepo also gives no fragment, which closes the paywall.
        val fragment = id?.let { Paywalls.adapter.fragmentsRepo?.getPaywallFragment(type, it) }
        if (fragment == null) {
            Paywalls.handleEvent(PaywallEvents.Close(null))
            return
        }
        // Set only once a fragment exists, so a failed lookup leaves the previous id.
        shownId = id
        (fragment as? Paywall)?.run {
            setPaywallType(type)
            setPaywallSource(source)
        }
        // commitNow applies the swap before returning, and AllowingStateLoss lets it run after
        // state is saved instead of throwing.
        childFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, fragment)
            .commitNowAllowingStateLoss()
    }
}
