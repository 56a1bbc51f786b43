/*
 * Tracks whether the user accepted the terms, persisting the flag in private shared preferences
 * and showing a TermsDialog while it is false. Consent is saved only when the dialog's button was
 * pressed, so a dialog closed any other way is shown again on the next call.
 */
package shared.consent

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity

object TermsConsentManager {
    var consent = false
    private var prefs: SharedPreferences? = null

    fun init(context: Context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE)
        }
    }

    private fun updateStatus() {
        consent = prefs?.getBoolean("consent", false) ?: false
    }

    fun tryShowConsentFormIfRequired(activity: AppCompatActivity) {
        init(activity)
        updateStatus()

        // Removes any leftover dialog with this tag and runs the removal at once, so only one copy
        // is shown.
        activity.supportFragmentManager.findFragmentByTag("consentTermsDialog")?.let {
            activity.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        activity.supportFragmentManager.executePendingTransactions()

        if (!consent) {
            val dialog = TermsDialog(activity)
            dialog.onComplete = {
                if (dialog.isConsented) consentTerms(activity)
            }
            dialog.tryShow(activity, "consentTermsDialog")
        }
    }

    fun consentTerms(context: Context) {
        init(context)
        consent = true
        // commit writes synchronously, so the flag is on disk before this returns.
        prefs?.edit()?.putBoolean("consent", true)?.commit()
    }
}
