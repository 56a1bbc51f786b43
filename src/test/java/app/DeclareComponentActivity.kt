/*
 * A JUnit rule that, before each test, registers ComponentActivity with Robolectric's package
 * manager so the compose rule can launch it.
 */
package app

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.ComponentActivity
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The compose rule starts a ComponentActivity, which the app's manifest does not declare. */
class DeclareComponentActivity : ExternalResource() {
    override fun before() {
        val app = RuntimeEnvironment.getApplication()
        val name = ComponentName(app, ComponentActivity::class.java)
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(name)
            // Gives it a MAIN/LAUNCHER filter, so intent resolution through the shadow package
            // manager finds it.
            addIntentFilterForActivity(name, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }
}
