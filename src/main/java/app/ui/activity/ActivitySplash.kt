/*
 * Splash screen activity. It inflates the splash layout and sets the system bars. It then collects
 * customSplashState for the activity's lifetime: each true value animates the logo, and each false
 * value hides it.
 */
package app.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.seldenex.shared.databinding.SplashBinding
import kotlinx.coroutines.launch
import shared.splash.ActivitySplashBase
import shared.splash.SplashAnimator
import shared.viewsUi.gone
import shared.viewsUi.setNavBarLightFG
import shared.viewsUi.setStatusBarLightFG

class ActivitySplash : ActivitySplashBase() {
    private val viewModelDelegate: ActivitySplashViewModel by viewModels()
    /**
     * Exposes the viewModels() instance, so the base class uses the same view model.
     */
    override val viewModel: ActivitySplashViewModel get() = viewModelDelegate

    /**
     * lazy gives one animator per activity, created on the first true value.
     */
    private val oldSplashAnimator by lazy { SplashAnimator() }
    internal fun getOldSplashAnimator(): SplashAnimator {
        return oldSplashAnimator
    }

    lateinit var binding: SplashBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavBarLightFG(false)
        setStatusBarLightFG(false)

        // The binding must exist before collection starts, because the collector uses
        // binding.logo.
        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        lifecycleScope.launch {
            customSplashState.collect { isEnabled ->
                if (isEnabled) getOldSplashAnimator().startAnimation(binding.logo)
                else binding.logo.gone()
            }
        }
    }

}
