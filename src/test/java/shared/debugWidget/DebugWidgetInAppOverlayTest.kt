/*
 * Checks the debug widget in two ways. The in-app overlay must put one ComposeView on whichever
 * activity is in front and take it off the one before. The widget's view model must set and reset
 * a test value on a remote boolean. Activities are built with content and brought to visible, and
 * the main looper is idled so the overlay can react before its views are counted.
 */
package shared.debugWidget

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import shared.remoteconfig.values.RemoteBoolean

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DebugWidgetInAppOverlayTest {
    /**
     * Walks the view tree depth first and gathers every ComposeView, so a count of 1 means exactly
     * one overlay anywhere under the decor view.
     */
    private fun composeViews(view: View): List<ComposeView> = when (view) {
        is ComposeView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** An activity as the app's are: with content, which gives its window the lifecycle owner. */
    private fun open() = Robolectric.buildActivity(ComponentActivity::class.java).create()
        .also { it.get().setContentView(View(it.get())) }.start().resume().visible()

    @Test
    fun overlayFollowsTheStartedActivity() {
        DebugWidgetInAppOverlay(ApplicationProvider.getApplicationContext()).start()
        val first = open()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, composeViews(first.get().window.decorView).size)

        val second = open()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, composeViews(first.get().window.decorView).size)
        assertEquals(1, composeViews(second.get().window.decorView).size)
    }

    @Test
    fun widgetSetsAndResetsTestValues() {
        val flag = RemoteBoolean("debug_flag", false)
        val widget = DebugWidgetViewModel()
        // The flag's position in the widget's value list is found by its key. Later events address
        // the value by this index.
        val index = widget.state.value.values.indexOfFirst { it.key == "debug_flag" }

        // The new value is passed as text. The test expects the flag to read true and the row to
        // keep the string "true" as its testValue.
        widget.onEvent(DebugWidgetEvent.RemoteValueChanged(index, "true"))
        assertEquals(true, flag.get())
        assertEquals("true", widget.state.value.values[index].testValue)

        // Reset should bring the flag back to its default, false, and clear the row's testValue to
        // null.
        widget.onEvent(DebugWidgetEvent.RemoteValueReset(index))
        assertEquals(false, flag.get())
        assertEquals(null, widget.state.value.values[index].testValue)
        flag.release()
    }
}
