/*
 * Gets MediaStore write access for a list of URIs and hands the user's answer back to a suspended
 * caller. withEditPermission checks access first; otherwise requestEditPermission builds a
 * MediaStore write request, stores its IntentSender and a callback in companion fields, and starts
 * this activity. onCreate copies those fields into the instance, clears the companion values and
 * launches the sender for a result. onActivityResult then passes true for RESULT_OK and false for
 * anything else, and finishes. State reaches the activity only through the companion fields, so
 * they must be set before startActivity.
 */
package shared.storage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import java.io.FileNotFoundException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class RequestMediaStorePermission : AppCompatActivity() {

	companion object {
		/**
		 * Below R this returns true with no check, and on R and later an empty list also gives
		 * true. A URI whose write grant is confirmed is skipped; at the first one that is not,
		 * every URI is opened once for writing, and a null stream or a SecurityException gives
		 * false, otherwise true.
		 */
		@RequiresApi(Build.VERSION_CODES.O)
		@Throws(FileNotFoundException::class)
		fun hasEditPermission(context: Context, uris: List<Uri>): Boolean {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				if (uris.isNotEmpty()) for (uri in uris) {
					val check = context.checkUriPermission(uri,
						Binder.getCallingPid(),
						Binder.getCallingUid(),
						Intent.FLAG_GRANT_WRITE_URI_PERMISSION
					)
					if (check == PackageManager.PERMISSION_GRANTED) continue // is granted, this uri is ok, try next
					// still might be granted, try opening every uri for writing
					if (uris.isNotEmpty()) for (uri2 in uris) {
						try {
							// Mode "wa" opens for writing in append mode, so the probe does not
							// truncate the content.
							val stream = context.contentResolver.openOutputStream(uri2, "wa")
							stream?.close()
							if (stream == null) return false // is not granted, stop
						}
						catch (e: SecurityException) { return false }
					}
					return true
				}
			}
			return true
		}

		/**
		 * Set by requestEditPermission and taken once by onCreate, which clears them; the action is
		 * cleared when the result arrives.
		 */
		private var onPermissionRequestedId: String? = null
		/**
		 * Kept after onCreate so a recreated instance can take it again; cleared once a result or
		 * a launch failure is reported.
		 */
		private var onPermissionRequestedAction: ((Boolean) -> Unit)? = null
		private var onPermissionRequestedIntentSender: IntentSender? = null
		private var writeUriPermission: Boolean = false

		@RequiresApi(Build.VERSION_CODES.R)
		private fun requestEditPermission(context: Context, uris: List<Uri>, onRequestedAction: (Boolean) -> Unit) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				// The sender from createWriteRequest shows the system consent dialog for these
				// URIs.
				val intentSender = MediaStore.createWriteRequest(context.contentResolver, uris).intentSender
				onPermissionRequestedId = "edit"
				onPermissionRequestedIntentSender = intentSender
				onPermissionRequestedAction = onRequestedAction
				writeUriPermission = true
				Log.e("MediaStorePermission", "startActivity")
				context.startActivity(
					Intent(context, RequestMediaStorePermission::class.java).apply {
						// Starting an activity from a non-Activity context needs
						// FLAG_ACTIVITY_NEW_TASK.
						if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					}
				)
			}
		}

		/**
		 * The called flag lets the continuation resume at most once, because a second resume
		 * throws.
		 */
		@RequiresApi(Build.VERSION_CODES.R)
		private suspend fun requestEditPermission(
			context: Context,
			uris: List<Uri>
		): Boolean = suspendCoroutine { continuation ->
			var called = false
			requestEditPermission(context, uris) {
				if (!called) {
					continuation.resume(it)
					called = true
				}
			}
		}

		@RequiresApi(Build.VERSION_CODES.O)
		suspend fun withEditPermission(
			context: Context,
			uris: List<Uri>
		) : Boolean {
			if (hasEditPermission(context, uris)) return true
			return requestEditPermission(context, uris)
		}
	}

	/**
	 * Per-instance copies, so the companion values can be cleared while this instance still holds
	 * the request.
	 */
	private var requestedId: String? = null
	private var requestedAction: ((Boolean) -> Unit)? = null
	private var requestedIntentSender: IntentSender? = null
	private var requestedWriteUriPermission: Boolean = false

	override fun onCreate(savedInstanceState: Bundle?) {
		Log.e("MediaStorePermission", "onCreate")
		super.onCreate(savedInstanceState)

		// the state bundle only marks a recreated instance, all is contained in the companion

		requestedAction = onPermissionRequestedAction
		// a recreated instance waits for the result of the dialog started by the first one
		if (savedInstanceState != null) return
		// After the clearing below, another start of this activity with no new request finishes at
		// once.
		requestedId = onPermissionRequestedId
		val id = requestedId
		requestedIntentSender = onPermissionRequestedIntentSender
		val intent = requestedIntentSender
		requestedWriteUriPermission = writeUriPermission

		onPermissionRequestedId = null
		onPermissionRequestedIntentSender = null
		writeUriPermission = false

		// With nothing pending, the activity finishes and no callback runs.
		if (id == null || intent == null) {
			Log.e("MediaStorePermission", "finish")
			finish()
			return
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			try {
				ActivityCompat.startIntentSenderForResult(this, requestedIntentSender!!, 1, null,
					if (requestedWriteUriPermission) Intent.FLAG_GRANT_READ_URI_PERMISSION
					else 0,
					if (requestedWriteUriPermission) Intent.FLAG_GRANT_READ_URI_PERMISSION
					else 0,
					0, null
				)
			}
			catch (e: IntentSender.SendIntentException) {
				// Clearing the companion action first keeps a later instance from reporting for
				// this failed request.
				onPermissionRequestedAction = null
				requestedAction?.invoke(false)
				finish()
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		Log.e("MediaStorePermission", "onActivityResult")
		when (resultCode) {
			// Any request code is handled the same way; a cancelled dialog reaches the else branch
			// and reports false.
			RESULT_OK -> requestedAction?.invoke(true)
			else -> requestedAction?.invoke(false)
		}
		// The callback was already invoked above, so clearing it here only stops later instances
		// from reusing it.
		onPermissionRequestedAction = null
		finish()
	}
}
