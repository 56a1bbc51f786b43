package app

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start command (README), not a test: opens the launcher activity under Robolectric as the phone does when a
 * person taps the app, lets it run for -Dseconds (default 5), following the activities it starts, then writes a PNG
 * of what shows (-Dout, default target/screenshots/launch.png) and prints the texts on screen.
 * Its name matches no surefire pattern, so `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    @Test fun launch() {
        // The system splash holds its first frame while the start runs; frames come only as time passes.
        ShadowChoreographer.setPaused(true)
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var controller: ActivityController<Activity>? = null
        var activity: Activity? = null
        val steps = ((System.getProperty("seconds")?.toDoubleOrNull() ?: 5.0) * 10).toInt()
        for (i in 0 until steps) {
            intent?.let { next ->
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(next.component!!.className) as Class<Activity>
                controller = Robolectric.buildActivity(cls, next).setup()
                activity = controller.get()
                println("started ${cls.name} ${next.extras?.let { e -> e.keySet().map { it to e.get(it) } }}")
            }
            // The phone turns to the orientation an activity asks for and recreates it.
            val land = when (activity?.requestedOrientation) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> false
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> true
                else -> null
            }
            val isLand = app.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            if (land != null && land != isLand) {
                RuntimeEnvironment.setQualifiers(if (land) "+land" else "+port")
                activity = controller?.configurationChange()?.visible()?.get()
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100) // background work runs in real time
            intent = activity?.let { shadowOf(it).nextStartedActivity }?.takeIf { it.component != null }
        }
        val shown = activity ?: return
        val out = File(System.getProperty("out")?.takeIf { it.isNotBlank() } ?: "target/screenshots/launch.png")
        val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: shown.window.decorView
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        bmp.eraseColor(Color.WHITE)
        root.draw(Canvas(bmp))
        out.parentFile?.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== ${shown.javaClass.name} ===")
        texts(shown.window.decorView)
        if (root != shown.window.decorView) { println("=== dialog ==="); texts(root) }
        println("screenshot: ${out.absolutePath}")
    }

    private fun texts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewRootForTest) semantics(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }

    private fun semantics(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString()?.takeIf { it.isNotBlank() }?.let { println(it) }
        node.children.forEach { semantics(it) }
    }
}
