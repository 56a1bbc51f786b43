/*
 * A fragment base that hosts a paywall view built by the subclass's content factory and connects
 * it to a view model. onCreateView gives the view model a weak activity reference and the params
 * bundle. If the built view implements PaywallViewBase, it then routes that view's events to the
 * view model, and onViewCreated streams state and data into it. The isShowing flag, toggled by
 * onStart/onStop and onHiddenChanged, makes show/hide fire once per transition. Params must be set
 * before onCreateView for the view model to receive them.
 */
package shared.paywalls.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import shared.paywalls.data.PaywallEvents

abstract class PaywallFragmentBase: Fragment(), Paywall {
    var params: Bundle? = null
    abstract val viewModel: PaywallViewModelBase
    abstract val content: (Context) -> View
    private var paywallView: PaywallViewBase? = null
    var isShowing = false

    /**
     * [applyParams]
     *
     * Applies the block to the params, creating them if needed.
     */
    fun applyParams(block: Bundle.() -> Unit): PaywallFragmentBase {
        // The bundle is created only when missing, so applyParams, setPaywallType and
        // setPaywallSource can be called in any order without dropping keys set earlier.
        if (params == null) params = Bundle()
        params?.run(block)
        return this
    }

    /**
     * [setPaywallType]
     *
     * See [Paywall.setPaywallType]
     */
    override fun setPaywallType(type: String) {
        if (params == null) params = Bundle()
        params?.putString("type", type)
    }

    /**
     * [setPaywallSource]
     *
     * See [Paywall.setPaywallSource]
     */
    override fun setPaywallSource(source: String) {
        if (params == null) params = Bundle()
        params?.putString("source", source)
    }

    /**
     * [onCreateView]
     *
     * Prepares view and create paywall-view
     *
     * @param inflater LayoutInflater
     * @param container ViewGroup?
     * @param savedInstanceState Bundle?
     * @return View
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A weak reference keeps the view model from holding the activity alive after the activity
        // is destroyed.
        viewModel.activityWeak = WeakReference(activity)
        viewModel.applyParams(params)
        return content(requireContext()).also { viewRoot ->
            paywallView = null
            if (viewRoot is PaywallViewBase) {
                viewRoot.setEventHandler { event -> viewModel.handleEvent(event) }
                paywallView = viewRoot
            }
        }
    }

    /**
     * [onViewCreated]
     *
     * Observes view-model state and data.
     *
     * @param view View
     * @param savedInstanceState Bundle?
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (paywallView != null) {
            // Each collector stops at the first emission that arrives after the fragment is
            // detached or being removed, or after the view is released; the data collector uses
            // the same guard.
            lifecycleScope.launch {
                viewModel.state
                    .takeWhile { isAdded && !isDetached && !isRemoving && paywallView != null }
                    .collect { paywallView?.setState(it) }
            }
            lifecycleScope.launch {
                viewModel.data
                    .takeWhile { isAdded && !isDetached && !isRemoving && paywallView != null }
                    .collect { paywallView?.setData(it) }
            }
        }
    }

    /**
     * [onHiddenChanged]
     *
     * Handles hidden state changes
     *
     * @param hidden Boolean
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        when (hidden) {
            false -> onShow()
            true -> onHide()
        }
    }

    /**
     * [onStart]
     *
     * Handles visibility
     */
    override fun onStart() {
        super.onStart()
        // Hidden fragments are skipped here, and onHiddenChanged(false) shows them later.
        if (!isHidden) onShow()
    }

    /**
     * [onStop]
     *
     * Handles visibility
     */
    override fun onStop() {
        super.onStop()
        if (!isHidden) onHide()
    }

    /**
     * [onShow]
     *
     * Shows the Paywall
     */
    fun onShow() {
        // The flag makes repeated calls from onStart and onHiddenChanged harmless, so Showed is
        // sent once per visible period and only when data already holds a value.
        if (!isShowing) {
            isShowing = true
            paywallView?.show()
            viewModel.data.value?.let { safeData ->
                viewModel.handleEvent(PaywallEvents.Showed(safeData))
            }
        }
    }

    /**
     * [onHide]
     *
     * Hides the Paywall
     */
    fun onHide() {
        if (isShowing) {
            isShowing = false
            paywallView?.hide()
        }
    }

    /**
     * [onDestroyView]
     *
     * Frees resources
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Release runs in both onDestroyView and onDestroy, and nulling the field makes the second
        // call do nothing.
        paywallView?.release()
        paywallView = null
    }

    /**
     * [onDestroy]
     *
     * Frees resources
     */
    override fun onDestroy() {
        super.onDestroy()
        paywallView?.release()
        paywallView = null
    }
}
