package app

import android.app.AppOpsManager
import android.os.Environment
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildAt
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.ui.activity.ActivityMain
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/**
 * The phone as the app meets it, for tests that run through the app's own App, Hilt graph and activities: the
 * process name in the application info (WorkManager runs work only in the app's main process), a shared storage
 * volume with all-files access granted, and WorkManager forgotten after each test so the next App can set it up.
 */
class AppHost : ExternalResource() {
    val app: App get() = RuntimeEnvironment.getApplication() as App
    lateinit var storage: File
    private var main: ActivityController<ActivityMain>? = null

    override fun before() {
        app.applicationInfo.processName = app.packageName
        ShadowEnvironment.addExternalDir("emulated/0")
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(92 /* OP_MANAGE_EXTERNAL_STORAGE */, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        storage = Environment.getExternalStorageDirectory()
    }

    override fun after() {
        // The activity goes, so its compositions stop animating and keep no later test's Compose from idling.
        main?.takeUnless { it.get().isDestroyed }?.pause()?.stop()?.destroy()
        // Work still queued is cancelled while this test's receivers stand, so its constraint trackers stop cleanly.
        WorkManager.getInstance(app).cancelAllWork().result.get(); settle(500)
        WorkManagerImpl.setDelegate(null)
        // initialize() would otherwise hand the next App this test's instance, with its database and worker factories.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Opens the main activity as the splash does and lets its first loads run. */
    fun startMain(): ActivityController<ActivityMain> =
        Robolectric.buildActivity(ActivityMain::class.java).setup().also { main = it; settle() }

    /** Lets background work (real threads) and the main looper run for a while. */
    fun settle(ms: Long = 1500) {
        repeat((ms / 50).toInt()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
    }
}

/** Selects [names] on Home by their rows' radios, in order. */
fun ComposeTestRule.selectOnHome(host: AppHost, vararg names: String) = names.forEachIndexed { i, name ->
    waitUntil(30_000) { host.settle(100); onAllNodesWithText(name).fetchSemanticsNodes().isNotEmpty() }
    // A tap while Home still sorts its first listing is lost (the row is re-added), so tap until it counts.
    for (tap in 1..5) if (onAllNodesWithText("${i + 1} items").fetchSemanticsNodes().isEmpty()) {
        onNodeWithText(name, useUnmergedTree = true).onParent().onChildAt(0).performClick()
        host.settle(1000)
    }
}
