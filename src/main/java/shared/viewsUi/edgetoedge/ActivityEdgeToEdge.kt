/*
 * Base activity that, after either onCreate overload runs, posts EdgeToEdge.apply to the main
 * looper, so the window switch happens after the current message finishes.
 */
package shared.viewsUi.edgetoedge

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import androidx.appcompat.app.AppCompatActivity

abstract class ActivityEdgeToEdge : AppCompatActivity() {
    /**
     * Both overloads post the same step, so the switch happens whichever one the platform calls.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        Handler(Looper.getMainLooper()).post {
            EdgeToEdge.apply(window)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Handler(Looper.getMainLooper()).post {
            EdgeToEdge.apply(window)
        }
    }
}
