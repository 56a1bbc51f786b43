/*
 * Lets the user pick a directory with the Storage Access Framework tree picker and passes the
 * chosen tree Uri, or null, to a caller's callback. The callback cannot travel in an Intent, so
 * the companion keeps it in static slots until this activity starts. onCreate moves the callback
 * into instance fields, clears the slots and opens the picker. onDestroy puts the callback back
 * when the activity is only being recreated. onActivityResult calls it once and finishes.
 */
package shared.storage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** activity that holds request for ACTION_OPEN_DOCUMENT_TREE / SAF storage permission */
class RequestSAFPermission: AppCompatActivity() {

    /**
     * Taken from the companion in onCreate and called in onActivityResult, so each callback
     * belongs to one instance at a time.
     */
    private var requestedAction: ((Uri?)-> Unit)? = null
    private var requestType: String? = null

    companion object {

        /**
         * Only one request can wait here; a second call before onCreate runs replaces the first
         * callback.
         */
        private var onPermissionRequestedAction: ((Uri?) -> Unit)? = null
        private var onPermissionRequestType: String? = null

        fun pickDirectoryToWritePermission(context: Context, onRequestedAction: (Uri?)->Unit) {
            onPermissionRequestedAction = onRequestedAction
            onPermissionRequestType = "dir"
            val intent = Intent(context, RequestSAFPermission::class.java)
            // A context that is not an Activity, such as a Service, needs a new task to start an
            // activity.
            if (context !is Activity)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Suspends until the picker closes, then resumes with the tree Uri, or with null if the
         * user cancels.
         */
        suspend fun pickDirectoryToWritePermission(context: Context)
            = suspendCoroutine { cont -> pickDirectoryToWritePermission(context) { cont.resume(it) } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.e("SAFPermission", "onCreate")
        super.onCreate(savedInstanceState)

        requestedAction = onPermissionRequestedAction
        requestType = onPermissionRequestType
        // The slots are cleared so a later, unrelated launch does not reuse this callback.
        onPermissionRequestedAction = null
        onPermissionRequestType = null

        when (requestType) {
            "dir" -> {
                Log.e("SAFPermission", "request type: dir")
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                // A recreated instance receives the result of the picker that is already open.
                if (savedInstanceState == null) startActivityForResult(intent, 42)
            }
            // With no pending request there is nothing to report, so the activity closes at once.
            null -> {
                Log.e("SAFPermission", "finish")
                finish()
            }
        }
    }



    override fun onDestroy() {
        // When the system recreates this activity, hand the pending callback to the new instance.
        if (!isFinishing) {
            onPermissionRequestedAction = requestedAction
            onPermissionRequestType = requestType
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("SAFPermission", "onActivityResult resultCode $resultCode")
        // A successful result with no data still passes null to the callback, the same as a
        // cancel.
        if (resultCode == RESULT_OK) {
            val uri = data?.data
            requestedAction?.invoke(uri)

            Log.e("SAFPermission", "onActivityResult uri $uri")
        } else {
            requestedAction?.invoke(null)
            Log.e("SAFPermission", "onActivityResult null")
        }
        // Finishing here makes isFinishing true in onDestroy, so the used callback is not put back
        // into the companion.
        finish()
    }
}
