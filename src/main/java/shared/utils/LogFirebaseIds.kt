/*
 * Logs the Firebase installation ID and an installation auth token, each fetched asynchronously
 * and reported in a completion listener. Success and failure are both logged at error level under
 * the same tag.
 */
package shared.utils

import android.util.Log
import com.google.firebase.installations.FirebaseInstallations

fun logFirebaseIds() {
    // The two requests run independently, so their log lines may appear in either order.
    FirebaseInstallations.getInstance().id.addOnCompleteListener { task ->
        if (task.isSuccessful()) {
            Log.e("Installations", "Installation auth id: " + task.result)
        } else {
            Log.e(
                "Installations",
                "Installation auth id: Unable to get Installation auth id"
            )
        }
    }
    // Passing true forces a fresh token instead of reusing a cached one.
    FirebaseInstallations.getInstance().getToken(true)
        .addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Log.e(
                    "Installations", "Installation auth token: " + task.result?.token
                )
            } else {
                Log.e(
                    "Installations",
                    "Installation auth token: Unable to get Installation auth token"
                )
            }
        }
}
