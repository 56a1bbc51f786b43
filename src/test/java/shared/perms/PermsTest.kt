/*
 * Tests permission requests that go through PermsRequestActivity. The caller starts that activity,
 * the test builds it from the started intent, and then feeds it results by hand. One test covers
 * all-files access granted in system settings. The other runs a PermsRequester over audio and
 * notifications and checks that a refusal ends the chain with a single false.
 */
package shared.perms

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermsTest {
    /**
     * Each test gets a freshly set-up caller activity whose started intents are inspected.
     */
    private val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** Starts the helper activity the caller started and returns it. */
    private fun helper(): PermsRequestActivity {
        // nextStartedActivity also takes the intent off Robolectric's queue, so each call returns
        // the next helper that was started.
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(PermsRequestActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(PermsRequestActivity::class.java, intent).setup().get()
    }

    @Test
    fun manageStorageAskedInSettingsReportsTheGrant() {
        ShadowEnvironment.addExternalDir("sdcard")
        val appOps = shadowOf(caller.getSystemService(AppOpsManager::class.java))
        val allFilesAccess = 92 // AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE
        // All-files access starts refused, so the helper has to send the user to the system
        // settings screen.
        appOps.setMode(allFilesAccess, caller.applicationInfo.uid, caller.packageName, AppOpsManager.MODE_ERRORED)
        val results = mutableListOf<Boolean>()
        Perms.withManageStorage(caller) { results += it }
        val helper = helper()
        val settings = shadowOf(helper).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.action)

        // Access is allowed before the result comes back, and the result code is RESULT_CANCELED.
        // The test therefore expects the grant to be read from the app op rather than from the
        // result code.
        appOps.setMode(allFilesAccess, caller.applicationInfo.uid, caller.packageName, AppOpsManager.MODE_ALLOWED)
        shadowOf(helper).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)

        assertEquals(listOf(true), results)
        assertTrue(helper.isFinishing)
    }

    @Test
    fun requesterChainStopsAtTheFirstDenial() {
        // Audio is asked for first and notifications second, with one helper activity for each.
        // The listener expects one call for the whole chain.
        val requester = PermsRequester(readAudio = true, notifications = true)
        val completed = mutableListOf<Boolean>()
        requester.addListener(object : PermsRequester.Listener {
            override fun onRequestComplete(isGranted: Boolean) { completed += isGranted }
        })
        requester.update(caller)

        // audio granted in the dialog, notifications refused
        val audio = helper()
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, shadowOf(audio).lastRequestedPermission.requestedPermissions.single())
        shadowOf(audio.application).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        // Grant results use PackageManager's values, 0 for granted and -1 for denied. The
        // permission is also granted in the shadow so that later permission checks agree with the
        // dialog result.
        audio.onRequestPermissionsResult(1, arrayOf(Manifest.permission.READ_MEDIA_AUDIO), intArrayOf(0))
        val notif = helper()
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(notif).lastRequestedPermission.requestedPermissions.single())
        notif.onRequestPermissionsResult(1, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(-1))

        // A single false is expected: the refusal completes the chain, and the granted audio gets
        // no call of its own.
        assertEquals(listOf(false), completed)
    }
}
