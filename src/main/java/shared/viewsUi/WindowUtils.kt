package shared.viewsUi

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.Window
import androidx.core.view.WindowCompat

/** Options for startActivity that fade the new activity in. */
fun Context.fadeIn(): Bundle? =
    ActivityOptions.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()

/** True gives dark navigation bar icons, for a light background. */
fun Window.setNavBarLightFG(isLight: Boolean) {
    WindowCompat.getInsetsController(this, decorView).isAppearanceLightNavigationBars = isLight
}

/** True gives dark status bar icons, for a light background. */
fun Window.setStatusBarLightFG(isLight: Boolean) {
    WindowCompat.getInsetsController(this, decorView).isAppearanceLightStatusBars = isLight
}

fun Activity.setNavBarLightFG(isLight: Boolean) = window.setNavBarLightFG(isLight)
fun Activity.setStatusBarLightFG(isLight: Boolean) = window.setStatusBarLightFG(isLight)

/**
 * "v" locks portrait, "h" landscape. The code runs now when the screen already stands that way;
 * otherwise the change recreates the activity, and the code runs when onCreate calls this again.
 * Any other value leaves the orientation free and runs the code now.
 */
fun Activity.setOrientationAndRunAfterRecreate(orientation: String, code: () -> Unit) {
    val wanted = when (orientation) {
        "v" -> Configuration.ORIENTATION_PORTRAIT
        "h" -> Configuration.ORIENTATION_LANDSCAPE
        else -> return code()
    }
    requestedOrientation = if (wanted == Configuration.ORIENTATION_PORTRAIT)
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    if (resources.configuration.orientation == wanted) code()
}
