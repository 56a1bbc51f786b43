/*
 * Pairs check functions, which answer at once from the running Android version and the granted
 * permissions, with with functions that lead to the private request. request takes an isGranted
 * lambda, so the answer after the activity comes from checking again, not from the dialog's grant
 * results. The with functions for writing and notifications first pass through their check,
 * answering true without an activity on versions that need nothing. Media read permissions fall
 * back to READ_EXTERNAL_STORAGE below Android 13.
 */
package shared.perms

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

/**
 * Checks and requests permissions. A request runs in PermsRequestActivity and reports whether the
 * permission is granted afterwards; one already granted is reported at once without asking.
 */
object Perms {
    private val sdk get() = Build.VERSION.SDK_INT

    fun check(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** "All files access" from Android 11; before it, reading and writing external storage. */
    fun checkManageStorage(context: Context) =
        if (sdk >= Build.VERSION_CODES.R) Environment.isExternalStorageManager()
        else check(context, Manifest.permission.READ_EXTERNAL_STORAGE) && check(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** Above maxSdk the permission does not apply, and isGrantedOutOfRange is the answer. */
    fun checkRead(context: Context, maxSdk: Int = Int.MAX_VALUE, isGrantedOutOfRange: Boolean = true) =
        if (sdk > maxSdk) isGrantedOutOfRange else check(context, Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * Below Android 13 these ask about READ_EXTERNAL_STORAGE, the permission readMedia maps to.
     */
    fun checkReadVideo(context: Context) = check(context, readMedia(Manifest.permission.READ_MEDIA_VIDEO))
    fun checkReadImages(context: Context) = check(context, readMedia(Manifest.permission.READ_MEDIA_IMAGES))
    fun checkReadAudio(context: Context) = check(context, readMedia(Manifest.permission.READ_MEDIA_AUDIO))
    /** From Android 10 an app adds media files without a permission. */
    fun checkWriteMedia(context: Context) = sdk >= Build.VERSION_CODES.Q || check(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /** From Android 11 the write permission grants nothing; writing anywhere takes checkManageStorage. */
    fun checkWrite(context: Context) = sdk >= Build.VERSION_CODES.R || check(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun checkCam(context: Context) = check(context, Manifest.permission.CAMERA)
    fun checkRecord(context: Context) = check(context, Manifest.permission.RECORD_AUDIO)
    /**
     * Below Android 13 notifications need no runtime permission, so the answer is true.
     */
    fun checkNotif(context: Context) = sdk < Build.VERSION_CODES.TIRAMISU || check(context, Manifest.permission.POST_NOTIFICATIONS)

    /**
     * E.g. READ_MEDIA_IMAGES stays as it is on API 33 and becomes READ_EXTERNAL_STORAGE on API 30.
     */
    private fun readMedia(permission: String) = if (sdk >= Build.VERSION_CODES.TIRAMISU) permission else Manifest.permission.READ_EXTERNAL_STORAGE

    /**
     * From Android 11, request gets null permissions and checks isExternalStorageManager; before
     * that, both storage permissions are asked and both must be granted.
     */
    fun withManageStorage(context: Context, onResult: (Boolean) -> Unit) =
        if (sdk >= Build.VERSION_CODES.R) request(context, null, { checkManageStorage(context) }, onResult)
        else with(context, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), onResult)

    /**
     * Asks for READ_EXTERNAL_STORAGE on every version, with no maxSdk as in checkRead.
     */
    fun withRead(context: Context, onResult: (Boolean) -> Unit) = with(context, Manifest.permission.READ_EXTERNAL_STORAGE, onResult)
    fun withReadVideo(context: Context, onResult: (Boolean) -> Unit) = with(context, readMedia(Manifest.permission.READ_MEDIA_VIDEO), onResult)
    fun withReadImages(context: Context, onResult: (Boolean) -> Unit) = with(context, readMedia(Manifest.permission.READ_MEDIA_IMAGES), onResult)
    fun withReadAudio(context: Context, onResult: (Boolean) -> Unit) = with(context, readMedia(Manifest.permission.READ_MEDIA_AUDIO), onResult)
    /**
     * From Android 11 checkWrite is true, so no activity starts.
     */
    fun withWrite(context: Context, onResult: (Boolean) -> Unit) =
        if (checkWrite(context)) onResult(true) else with(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, onResult)
    fun withWriteMedia(context: Context, onResult: (Boolean) -> Unit) =
        if (checkWriteMedia(context)) onResult(true) else with(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, onResult)
    fun withCam(context: Context, onResult: (Boolean) -> Unit) = with(context, Manifest.permission.CAMERA, onResult)
    fun withRecord(context: Context, onResult: (Boolean) -> Unit) = with(context, Manifest.permission.RECORD_AUDIO, onResult)
    fun withNotif(context: Context, onResult: (Boolean) -> Unit) =
        if (checkNotif(context)) onResult(true) else with(context, Manifest.permission.POST_NOTIFICATIONS, onResult)

    fun with(context: Context, permission: String, onResult: (Boolean) -> Unit) = with(context, arrayOf(permission), onResult)

    /**
     * The answer is true only when every permission is granted afterwards; one of two granted
     * gives false.
     */
    private fun with(context: Context, permissions: Array<String>, onResult: (Boolean) -> Unit) =
        request(context, permissions, { permissions.all { check(context, it) } }, onResult)

    /** Null permissions ask for "all files access" in the system settings. */
    private fun request(context: Context, permissions: Array<String>?, isGranted: () -> Boolean, onResult: (Boolean) -> Unit) {
        // An already granted permission ends here, without starting the activity.
        if (isGranted()) return onResult(true)
        // onDone runs the same isGranted, so a permission granted in the dialog or in settings
        // counts, and one refused gives false.
        PermsRequestActivity.pending = PermsRequestActivity.Request(permissions) { onResult(isGranted()) }
        context.startActivity(Intent(context, PermsRequestActivity::class.java).apply {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }
}

/**
 * Holds one permission request: an Intent cannot carry the callback, so it waits in the companion
 * and is taken once by onCreate. Without a pending request the activity just closes.
 */
class PermsRequestActivity : AppCompatActivity() {
    class Request(val permissions: Array<String>?, val onDone: () -> Unit)

    companion object {
        /**
         * The handoff slot: request writes it, and onCreate reads and clears it.
         */
        internal var pending: Request? = null
    }

    private var request: Request? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation the pending request is taken and cleared. After a configuration
        // change, the request retained by onRetainCustomNonConfigurationInstance comes back
        // instead. With neither, request is null and the activity finishes.
        request = if (savedInstanceState == null) pending.also { pending = null }
        else lastCustomNonConfigurationInstance as? Request
        val permissions = request?.permissions
        when {
            request == null -> finish()
            // A recreated activity does not ask again, since the dialog or settings screen it
            // started still delivers its result.
            savedInstanceState != null -> Unit
            // Request code 1 is for the permission dialog and 2 for the settings screens below;
            // the result handlers do not tell them apart.
            permissions != null -> requestPermissions(permissions, 1)
            else -> try {
                // The per-app all-files screen for this package; if it cannot be started, the
                // general all-files list is opened.
                startActivityForResult(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:$packageName")), 2)
            } catch (e: Exception) {
                startActivityForResult(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), 2)
            }
        }
    }

    override fun onRetainCustomNonConfigurationInstance(): Any? = request

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        done()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        done()
    }

    private fun done() {
        // The activity finishes before the callback runs, and request is cleared afterwards so a
        // second result does not call onDone again.
        finish()
        request?.onDone?.invoke()
        request = null
    }
}
