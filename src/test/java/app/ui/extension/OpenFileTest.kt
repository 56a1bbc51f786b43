/*
 * Checks that tryOpenPathIntent turns a file path into a VIEW intent for another app. The intent
 * must carry a PDF mime type, a content uri under the package's fileprovider authority, and a read
 * grant.
 */
package app.ui.extension

import android.app.Application
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpenFileTest {
    @Test
    fun fileOpensInAnotherAppThroughTheFileProvider() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.getExternalFilesDir(null), "notes.pdf").apply { writeText("%PDF") }
        app.tryOpenPathIntent(file.path, isNewTask = true)
        // The application's shadow records the started intent instead of launching it, so the test
        // can inspect it.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("application/pdf", started.type)
        assertEquals("${app.packageName}.fileprovider", started.data?.authority)
        // The read grant is tested as a bit within the flags, since other flags may also be set.
        assertTrue(started.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}
