/*
 * Splash activity base that holds the API 31+ system splash while the view model's
 * showSystemSplash is true, and otherwise drives a custom splash through customSplashState.
 * onCreate sets up the bars and splash, then hands the activity to the view model. New intents go
 * to the view model, and the view model is cancelled on a real destroy.
 */
package shared.splash

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import kotlinx.coroutines.flow.MutableStateFlow
import shared.SharedApp
import shared.viewsUi.edgetoedge.ActivityEdgeToEdge
import shared.viewsUi.setNavBarLightFG
import shared.viewsUi.setStatusBarLightFG

abstract class ActivitySplashBase : ActivityEdgeToEdge() {

    abstract val viewModel: ActivitySplashViewModelBase
    val customSplashState = MutableStateFlow(false)

    /**
     * Starts true and is then true only between onStart and onStop.
     */
    var isForeground = true
        private set

    fun customSplashAnim() {
        // Clearing this releases the system splash's keep-on-screen condition, so the custom
        // splash replaces it.
        viewModel.showSystemSplash = false
        customSplashState.value = true
    }

    fun hideCustomSplash() {
        customSplashState.value = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SharedApp.session.addHolderWithLifecycle(this, lifecycle, true)

        setNavBarLightFG(false)
        setStatusBarLightFG(false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            installSplashScreen().setKeepOnScreenCondition {
                viewModel.showSystemSplash
            }

        viewModel.onCreate(this@ActivitySplashBase)

        if (!viewModel.isLogoHidden) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                customSplashAnim()
            }
            // Debug builds force the custom splash even on API 31+, and a toast marks it.
            if (SharedApp.appInterface.isDebug()) {
                viewModel.showSystemSplash = false
                customSplashAnim()
                Toast.makeText(this, "Custom splash is showing", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewModel.newIntent = intent
    }

    internal fun hideLogo() {
        hideCustomSplash()
    }

    override fun onStart() {
        super.onStart()
        isForeground = true
    }

    override fun onStop() {
        super.onStop()
        isForeground = false
    }

    internal fun cancelled(): Unit {
        hideLogo()
        finishAffinity()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skipped when the activity is only being recreated for a configuration change.
        if (!isChangingConfigurations) viewModel.cancel()
    }
}
