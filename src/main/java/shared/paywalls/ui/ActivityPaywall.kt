/*
 * Full-screen activity that hosts one paywall fragment and finishes when the paywall ends. Callers
 * start it through show, which parks the completion callback in the companion and passes type,
 * source and showAd as intent extras. onCreate initialises the view model from the intent and
 * moves the callback into it. If the paywall may not be shown, onCreate finishes at once.
 * Otherwise it applies the orientation, inflates the layout, attaches the fragment and watches the
 * view model's ended state to complete and finish.
 */
package shared.paywalls.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.seldenex.shared.R
import com.seldenex.shared.databinding.ActivityOnboardPaywallBinding

import kotlinx.coroutines.launch

import shared.SharedApp
import shared.ads.Ads
import shared.paywalls.data.PaywallEvents
import shared.viewsUi.fadeIn
import shared.viewsUi.setNavBarLightFG
import shared.viewsUi.setOrientationAndRunAfterRecreate
import shared.viewsUi.setStatusBarLightFG
import shared.viewsUi.edgetoedge.ActivityEdgeToEdge

class ActivityPaywall : ActivityEdgeToEdge() {
    lateinit var binding: ActivityOnboardPaywallBinding
    val viewModel: ActivityPaywallViewModel by viewModels()


    private var paywallFragment: PaywallWrapperFragment? = null

    companion object {
        /**
         * Callback held between show and the next onCreate, which moves it into the view model and
         * clears it here.
         */
        private var onComplete: (() -> Unit)? = null

        fun show(context: Context, type: String = "inside", source: String = "", showAd: Boolean = false, onComplete: (() -> Unit)? = null) {


            // Replaces any callback from an earlier show call that no onCreate has picked up yet.
            ActivityPaywall.onComplete = onComplete

            val options = context.fadeIn()

            val extras = Bundle()
            extras.putString("type", type)
            extras.putString("source", source)
            extras.putBoolean("showAd", showAd)

            val intent = Intent(context, ActivityPaywall::class.java)
            intent.putExtras(extras)

            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
            // Activity context leaves the intent unchanged.
            when (context) {
                is Activity -> context
                else -> intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent, options)
        }

        /**
         * Orientation used when the paywall data gives none.
         */
        var defaultOrientation: String = "h"
    }

    /**
     * Back is not passed to the superclass: it becomes a Back event for the view model, and does
     * nothing while paywallData is null.
     */
    override fun onBackPressed() {
        viewModel.paywallData?.let {
            viewModel.handleEvent(PaywallEvents.Back(it))
        }
    }


    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        if (SharedApp.appInterface.isLogs)  Log.e("SplashLogs","ActivityPaywall onCreate")
        super.onCreate(savedInstanceState)

        SharedApp.session.addHolderWithLifecycle(this, lifecycle)
        Ads.pauseAppReturnAdsWhileActivityLife(this)

        viewModel.init(intent)
        // The view model survives recreation, so only the first onCreate takes the companion
        // callback, and clearing it leaves nothing for another instance to pick up.
        if (viewModel.onComplete == null) {
            viewModel.onComplete = onComplete
            onComplete = null
        }
        // Nothing is inflated when the paywall may not be shown, but complete() is still called
        // before finishing.
        if (!viewModel.canShow()) {
            if (SharedApp.appInterface.isLogs)  Log.e("SplashLogs","ActivityPaywall onCreate not canShow() | paywallData ${viewModel.paywallData}")
            viewModel.complete()
            finish()
            return
        }

        (viewModel.paywallData?.orientation ?: defaultOrientation).run {
            // Layout, fragment and the end-state collector are all set up inside this callback
            // rather than directly in onCreate.
            this@ActivityPaywall.setOrientationAndRunAfterRecreate(this) {

                if (SharedApp.appInterface.isLogs)  Log.e("SplashLogs","ActivityPaywall setOrientationAndRunAfterRecreate done | paywallData ${viewModel.paywallData}")
                this@ActivityPaywall.setNavBarLightFG(false)
                this@ActivityPaywall.setStatusBarLightFG(false)


                binding =
                    ActivityOnboardPaywallBinding.inflate(layoutInflater)
                setContentView(binding.root)

                updateFragment()


                lifecycleScope.launch {
                    // Collection runs in lifecycleScope, so it stops when the activity is
                    // destroyed; a true value completes and finishes the activity.
                    viewModel.isEndedState.collect {
                        if (it) {
                            if (SharedApp.appInterface.isLogs)  Log.e("SplashLogs","ActivityPaywall isEndedState")
                            viewModel.complete()
                            this@ActivityPaywall.finish()
                        }
                    }
                }

            }
        }


    }

    fun updateFragment() {
        with(supportFragmentManager) {
            // Flushes pending transactions so a fragment added just before is found by its tag.
            executePendingTransactions()

            val paywallData = viewModel.paywallData ?: return

         // For example, type "inside" gives the tag "type_inside".
         val  tag =  "type_${paywallData.type}"

            // A fragment restored under this tag is reused; one of another class counts as missing
            // and a new one is created.
            findFragmentByTag(tag).let { paywallFragment = it as? PaywallWrapperFragment }

            paywallFragment ?: run {
                // The new fragment takes type and source from the view model, not from
                // paywallData.
                val newFragment = PaywallWrapperFragment().apply {
                    type = viewModel.type
                    source = viewModel.source
                }
                paywallFragment = newFragment
                this@ActivityPaywall.setContentFragment(
                    newFragment,
                    tag
                )
            }
        }
    }


    fun setContentFragment(fragment: Fragment, tag: String? = null) {
        // Skips the transaction once the activity is being destroyed or finishing.
        if (isDestroyed || isFinishing) return

        with(supportFragmentManager) {
            executePendingTransactions()
            beginTransaction().run {
                setCustomAnimations(
                    R.animator.fragment_slide_alpha_show,
                    R.animator.fragment_slide_alpha_hide,
                )
                // Every other fragment is removed, so the container ends up holding only this one.
                fragments.forEach { if (it != fragment) remove(it) }
                if (!fragments.contains(fragment)) add(R.id.viewsParent, fragment, tag)
                show(fragment)
                // Commits synchronously while allowing state loss, so the fragment is attached
                // when this returns even after the state has been saved.
                commitNowAllowingStateLoss()
            }
        }
    }


}
