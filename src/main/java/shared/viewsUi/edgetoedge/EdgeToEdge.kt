/*
 * Stops the window from fitting its decor to system windows, so content can draw behind the bars.
 */
package shared.viewsUi.edgetoedge

import android.view.Window
import androidx.core.view.WindowCompat

object EdgeToEdge {
    fun apply(window: Window) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }
}
