/*
 * Gives the main view model a VIEW intent carrying a FileProvider content uri. It checks that the
 * archive is copied into the cache directory. It also checks that navigation emits exactly one
 * route, to the archive preview for the copy's path.
 */
package app.ui.activity

import android.app.Application
import android.content.Intent
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Looper
import androidx.core.content.FileProvider
import app.ui.navigation.NavigationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpenWithTest {
    @Test
    fun archiveHandedInIsCopiedAndOpensInThePreview() {
        val app = RuntimeEnvironment.getApplication()
        val authority = "${app.packageName}.fileprovider"
        // Registers FileProvider under the package's fileprovider authority. getUriForFile can
        // then build the content uri, and the view model can read it back.
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(ProviderInfo().apply { this.authority = authority; grantUriPermissions = true })
        // Writes four bytes. The length check at the end shows the copy is complete.
        val zip = File(app.getExternalFilesDir(null), "mail.zip").apply { writeBytes(byteArrayOf(80, 75, 5, 6)) }
        val uri = FileProvider.getUriForFile(app, authority, zip)
        val navigation = NavigationManager()
        val routes = mutableListOf<String>()
        // Unconfined runs the collector in place, so routes are recorded as the flow emits them,
        // without a dispatcher to drive.
        CoroutineScope(Dispatchers.Unconfined).launch { navigation.route.collect { routes += it.destination } }

        ActivityMainViewModel(navigation, app).initWithStartIntent(Intent(Intent.ACTION_VIEW, uri))
        var waited = 0
        // Waits up to 300 rounds of main-looper idling plus 10 ms sleeps for the first route.
        while (routes.isEmpty() && waited++ < 300) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

        val copy = File(app.cacheDir, "mail.zip")
        // The route embeds the path after Uri.encode, so slashes appear encoded in it.
        assertEquals(listOf("ArchivePreviewScreen/${Uri.encode(copy.path)}"), routes)
        assertEquals(4L, copy.length())
    }
}
