/*
 * Shows an analytics consent screen and suspends until it yields a ConsentState. The result is
 * published through Consent.updateState and cached in shared preferences. On later calls, a saved
 * decision is returned without any UI. Users for whom shouldShowConsent is false get analytics
 * allowed silently. Everyone else sees a full-screen consent dialog that can lead on to a manage
 * dialog. Whichever button ends the flow resumes the suspended call, which then persists the
 * outcome.
 */
package shared.consent.customUmp

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.Switch
import android.widget.TextView

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.seldenex.shared.R

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

import shared.SharedApp
import shared.consent.Consent
import shared.consent.ConsentAdapter
import shared.consent.ConsentState
import shared.utils.isCountryInEurope

/**
 * Acts as the ConsentAdapter and can also be registered as a lifecycle observer. When registered,
 * destroying the owner tears down any open dialog.
 */
public class CustomAnalyticsConsentAdapter(
    val alwaysShowInDebug: Boolean = true,
    val appName: String,
) : ConsentAdapter, DefaultLifecycleObserver {

    /**
     * Holds whichever dialog is currently on screen. Opening the manage dialog overwrites the
     * consent dialog here, so cancel and cancellation always dismiss the latest one.
     */
    private var dialog: Dialog? = null

    /**
     * Runs on the main thread because it inflates and shows dialogs. onClosed and saveResults run
     * after every path, including the two that never show a dialog.
     */
    override suspend fun tryConsentSuspend(
        activity: Activity,
        onShowed: () -> Unit,
        onClosed: () -> Unit,
    ): ConsentState = withContext(Dispatchers.Main) {
        // The continuation is resumed from button click listeners. Each resume is guarded by
        // isActive so that a click arriving after cancellation does not resume it a second time.
        val state = suspendCancellableCoroutine<ConsentState> { continuation ->
            continuation.invokeOnCancellation {
                dialog?.dismiss()
                dialog = null
            }

            val prefs = activity.getSharedPreferences("PREF", Context.MODE_PRIVATE)

            // A stored DONE flag means a choice was already made, so the stored RESULT is reused.
            // A missing RESULT reads as false.
            if (prefs != null && prefs.getBoolean(UMP_DONE, false)) {
                val savedAnalytics = prefs.getBoolean(UMP_RESULT, false)
                Consent.updateState { it.copy(consentAnalyticsShowed = true, canAnalytics = savedAnalytics) }
                if (continuation.isActive) continuation.resume(Consent.state.value)
                return@suspendCancellableCoroutine
            }

            // Outside the consent audience, analytics defaults to allowed with no dialog shown.
            if (!shouldShowConsent(activity)) {
                Consent.updateState { it.copy(consentAnalyticsShowed = true, canAnalytics = true) }
                if (continuation.isActive) continuation.resume(Consent.state.value)
                return@suspendCancellableCoroutine
            }

            // consentAnalyticsShowed is set before the user chooses, so readers of Consent see consentAnalyticsShowed with the old
            // canAnalytics until a button is pressed.
            Consent.updateState { it.copy(consentAnalyticsShowed = true) }
            onShowed()

            showConsentDialog(activity, onConsent = {
                Consent.updateState { it.copy(consentAnalyticsShowed = true, canAnalytics = true) }
                if (continuation.isActive) continuation.resume(Consent.state.value)
            }, onShowManageDialogClose = { result ->
                Consent.updateState { it.copy(consentAnalyticsShowed = true, canAnalytics = result.canAnalytics) }
                if (continuation.isActive) continuation.resume(Consent.state.value)
            })
        }
        // At this point state is whatever Consent held right after the resuming update.
        onClosed()
        saveResults(activity, state.canAnalytics)
        state
    }

    private fun showConsentDialog(activity: Activity, onConsent: () -> Unit, onShowManageDialogClose: (ConsentState) -> Unit) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_custom_ump, null)

        view.findViewById<TextView>(R.id.ump_title).text = activity.getString(R.string.ump_title, appName) ?: "App"

        val btnConsent = view.findViewById<Button>(R.id.btn_consent)
        val btnManage = view.findViewById<Button>(R.id.btn_manage)

        // A fullscreen, non-cancelable dialog can only be closed by its buttons. Back presses and
        // outside touches are ignored, so the coroutine always ends through one of the callbacks.
        dialog = Dialog(activity, R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            window?.attributes?.windowAnimations = R.style.UmpFadeAnimation
            setContentView(view); setCancelable(false); setCanceledOnTouchOutside(false)

            btnConsent.setOnClickListener {
                dismiss()
                onConsent()
            }
            // The consent dialog closes first. The manage dialog then takes its place, and its
            // callback carries the final choice.
            btnManage.setOnClickListener {
                dismiss()
                showManageDialog(activity, onShowManageDialogClose)
            }
            show()
            // The fade animation is applied both before and after show.
            window?.setWindowAnimations(R.style.UmpFadeAnimation)
        }
    }

    private fun showManageDialog(activity: Activity, onCanceled: (ConsentState) -> Unit) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_custom_ump_manage, null)

        val switchFb = view.findViewById<Switch>(R.id.switch_firebase)
        val btnSave = view.findViewById<Button>(R.id.btn_confirm)
        val btnAcceptAll = view.findViewById<Button>(R.id.btn_accept_all)

        dialog = Dialog(activity, R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            window?.attributes?.windowAnimations = R.style.UmpFadeAnimation
            setContentView(view); setCancelable(false); setCanceledOnTouchOutside(false)

            // The result is reported at once, before the fade finishes. The continuation therefore
            // resumes while the dialog is still fading out, and dismiss runs only in the end
            // action. For example, Save with the switch off reports canAnalytics false about 120
            // ms before the dialog is removed.
            btnSave.setOnClickListener {
                view
                    .animate()
                    .alpha(0f)
                    .setDuration(120)
                    .withEndAction { dismiss() }
                    .start()
                onCanceled(ConsentState(consentAnalyticsShowed = true, canAnalytics = switchFb.isChecked))
            }

            btnAcceptAll.setOnClickListener {
                view
                    .animate()
                    .alpha(0f)
                    .setDuration(200)
                    .withEndAction { dismiss() }
                    .start()
                onCanceled(ConsentState(consentAnalyticsShowed = true, canAnalytics = true))
            }
            show()
            window?.setWindowAnimations(R.style.UmpFadeAnimation)
        }
    }

    /**
     * RESULT and DONE are written in one editor. apply commits them asynchronously, so both keys
     * reach storage together.
     */
    private fun saveResults(context: Context, consentAnalytics: Boolean) {
        context.getSharedPreferences("PREF", Context.MODE_PRIVATE)?.edit()?.apply {
            putBoolean(UMP_RESULT, consentAnalytics)
            putBoolean(UMP_DONE, true)
            apply()
        }
    }

    /**
     * With alwaysShowInDebug true, any debug build shows the dialog regardless of country.
     */
    private fun shouldShowConsent(context: Context): Boolean =
        (alwaysShowInDebug && SharedApp.appInterface.isDebug()) || isCountryInEurope(context)

    /**
     * Dismisses the current dialog without resuming a pending tryConsentSuspend.
     */
    fun cancel() {
        dialog?.dismiss()
        dialog = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        cancel()
    }

    /**
     * DONE and RESULT are the preference keys read in tryConsentSuspend and written by
     * saveResults.
     */
    companion object {
        private const val UMP_PREF = "PREF"
        private const val UMP_DONE = "DONE"
        private const val UMP_RESULT = "RESULT"
    }
}
