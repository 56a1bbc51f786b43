/*
 * Runs the Google User Messaging Platform consent flow in three suspending stages. preload
 * requests a consent info update and, when ads still cannot be requested, starts loading the
 * consent form. waitWindowLoad suspends, up to a timeout, until that load succeeds or fails, and
 * tryShowWindow shows a loaded form and suspends until it is dismissed. The stages pass results
 * through the mutable preloaded fields and one-shot callbacks that resume coroutines, and each
 * status read also refreshes the shared lastUmpConsentState.
 */
package shared.consent

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import kotlin.coroutines.resume
import shared.SharedApp

class UmpConsent(
    val activity: Activity,
    val alwaysShowInDebug: Boolean = true
) {
    /**
     * Returned by requestConsentInfo right away, before its update has finished; release() clears
     * it, which stops preload before form loading and makes the later stages fall back to
     * lastUmpConsentState.
     */
    var preloadedConsentInformation: ConsentInformation? = null
    /**
     * Set by the update callback, and read and written under the instance lock together with
     * preloadedConsentInformationUpdateDone, so the waiter in preload cannot miss the completion.
     */
    var preloadedConsentInformationUpdated = false
    var preloadedConsentInformationUpdateDone: (() -> Unit)? = null
    /**
     * Exactly one of the form and its error is set by each load result; waitWindowLoad and
     * tryShowWindow use them to decide whether there is anything to wait for or show.
     */
    var preloadedConsentForm: ConsentForm? = null
    var preloadedConsentFormError: FormError? = null
    /**
     * One-shot hook that waitWindowLoad installs to be resumed when the form load reports back.
     */
    var onPreloadDone: (() -> Unit)? = null
    suspend fun preload(context: Context) {
        if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "UmpConsent preload begin")
        preloadedConsentInformationUpdated = false
        preloadedConsentInformationUpdateDone = null
        // The callback marks the update done and takes the registered waiter under the lock, then
        // invokes it outside the lock; it runs on success and on failure alike, since both call
        // onComplete.
        preloadedConsentInformation = requestConsentInfo(activity) {
            synchronized(this@UmpConsent) {
                preloadedConsentInformationUpdated = true
                preloadedConsentInformationUpdateDone
            }?.invoke()
        }
        // Never null here because requestConsentInfo always returns an object; this reads the
        // status as it stands before the update callback has necessarily run.
        val canAds = preloadedConsentInformation!!.getPrivacyStatus().canRequestAds
        if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "UmpConsent preload canAds $canAds")
        if (!canAds) {
            // ожидаем requestConsentInfoUpdate
            if (!preloadedConsentInformationUpdated) suspendCancellableCoroutine { continuation ->
                continuation.invokeOnCancellation { preloadedConsentInformationUpdateDone = null }
                // Registers the waiter and reads the flag in one locked step: if the update
                // finished between the check above and this point, the callback found no waiter,
                // so the coroutine is resumed here instead.
                val updatedMeanwhile = synchronized(this@UmpConsent) {
                    preloadedConsentInformationUpdateDone = {
                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                    }
                    preloadedConsentInformationUpdated
                }
                if (updatedMeanwhile && continuation.isActive) continuation.resume(Unit)
            }
            yield()
            // Stops without loading a form when release() has cleared the information during the
            // wait.
            val consentInformation = preloadedConsentInformation ?: return
            // Re-reads the status after the update, so a form is loaded only when ads are still
            // not allowed.
            if (!consentInformation.getPrivacyStatus().canRequestAds)
                // Starts loading on the main thread; withContext waits only for the launched
                // block, which returns once the load is started, so preload can end before the
                // form result arrives.
                withContext(Dispatchers.Main) { launch {
                if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "UmpConsent preload loadConsentForm")
                UserMessagingPlatform.loadConsentForm(context, {
                    if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "UmpConsent preload loadConsentForm success")
                    preloadedConsentForm = it
                    preloadedConsentFormError = null
                    // Wakes the waiter in waitWindowLoad, if one is registered.
                    onPreloadDone?.invoke()
                }, {
                    if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "UmpConsent preload loadConsentForm failure ${it.message}")
                    preloadedConsentForm = null
                    preloadedConsentFormError = it
                    onPreloadDone?.invoke()
                })
            }}
        }
        if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "UmpConsent preload end")
    }
    suspend fun waitWindowLoad(skipTimeoutMs: Long, onSkip: (() -> Unit)? = null) {
        // Nothing to wait for when preload has not run, the load already finished, or ads are
        // allowed, since no form load is then pending.
        if (preloadedConsentInformation == null) {
            return
        } else if (preloadedConsentForm != null) {
            return
        } else if (preloadedConsentFormError != null) {
            return
        } else if (preloadedConsentInformation!!.getPrivacyStatus().canRequestAds) {
            return
        }
        try {
            if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "UmpConsent waitWindowLoad skipTimeoutMs $skipTimeoutMs")
            // On timeout the wait is cancelled, the hook is cleared, and onSkip runs; the form may
            // still finish loading later and can be shown by tryShowWindow.
            withTimeout(skipTimeoutMs) {
                suspendCancellableCoroutine { continuation ->
                    continuation.invokeOnCancellation { onPreloadDone = null }
                    // The result may have arrived after the checks above, so it is checked again
                    // before installing the hook.
                    if (preloadedConsentForm != null) {
                        if (continuation.isActive) {
                            if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "UmpConsent waitWindowLoad preloadedConsentForm")
                            continuation.resume(Unit)
                        }
                    } else if (preloadedConsentFormError != null) {
                        if (continuation.isActive) {
                            if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "UmpConsent waitWindowLoad preloadedConsentFormError")
                            continuation.resume(Unit)
                        }
                    } else {
                        onPreloadDone = {
                            if (continuation.isActive) {
                                if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "UmpConsent waitWindowLoad onPreloadDone")
                                continuation.resume(Unit)
                            }
                        }
                    }
                }
            }
        } catch (e: TimeoutCancellationException) {
            if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "UmpConsent waitWindowLoad onSkip by skipTimeoutMs")
            onSkip?.invoke()
        }
    }
    suspend fun tryShowWindow(activity: Activity, onShowed: (() -> Unit)? = null, onClosed: (() -> Unit)? = null): UmpConsentState {
        if (activity.isDestroyed || activity.isFinishing) {
            // Without a usable activity or consent information, the cached state from the last
            // status read is returned.
            return lastUmpConsentState
        } else if (preloadedConsentInformation == null) {
            return lastUmpConsentState
        } else if (preloadedConsentForm == null) {
            // No loaded form, whether because of a load error, a timeout or no form being needed,
            // means nothing is shown and the current status is returned.
            return preloadedConsentInformation!!.getPrivacyStatus()
        }
        var onDismiss: (() -> Unit)? = null
        withContext(Dispatchers.Main) {
            onShowed?.invoke()
            if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "UmpConsent tryShowWindow show")
            // The dismiss listener calls onClosed and then the onDismiss resumer that the wait
            // below installs, which is how the coroutine learns the form was closed.
            preloadedConsentForm?.show(activity) {
                onClosed?.invoke()
                onDismiss?.invoke()
            }
        }
        suspendCancellableCoroutine { continuation ->
            onDismiss = {
                if (continuation.isActive) {
                    if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "UmpConsent onDismiss")
                    continuation.resume(Unit)
                }
            }
        }
        // Reads the status again after dismissal so the result reflects the user's choice.
        return preloadedConsentInformation?.getPrivacyStatus() ?: lastUmpConsentState
    }
    suspend fun tryConsentSuspend(
        activity: Activity,
        delayToSkipDialogMs: Long = SharedApp.appParams.umpSkipMs,
        onShowed: (() -> Unit)? = null,
        onClosed: (() -> Unit)? = null,
        onSkip: (() -> Unit)? = null
    ) : UmpConsentState = withContext(Dispatchers.IO) {
        // Returns the cached state without starting the SDK calls when the activity is going away.
        if (activity.isDestroyed || activity.isFinishing) return@withContext lastUmpConsentState
        preload(activity)
        yield()
        waitWindowLoad(delayToSkipDialogMs, onSkip)
        yield()
        tryShowWindow(activity, onShowed, onClosed)
    }
    /** Запрашивает обновление ConsentInformation; onComplete получает состояние или null при ошибке */
    private fun requestConsentInfo(activity: Activity, onComplete: ((UmpConsentState?) -> Unit)? = null): ConsentInformation {
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        // With alwaysShowInDebug the request uses an EEA debug geography, and setForceTesting
        // takes the app's debug flag, so the debug geography only applies in debug builds.
        val params = if (alwaysShowInDebug) {
            // Create a ConsentDebugSettings instance with a forced debug geography.
            val consentDebugSettings = ConsentDebugSettings
                .Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .setForceTesting(SharedApp.appInterface.isDebug) // false for release app and true for debug
                .build()

            ConsentRequestParameters
                .Builder()
                .setConsentDebugSettings(consentDebugSettings)
                .build()
        } else {
            ConsentRequestParameters
                .Builder()
                .build()
        }
        if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "UmpConsent requestConsentInfoUpdate")
        // Runs asynchronously; this method returns the object before either listener runs, so
        // callers must not assume the status is up to date.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                // The consent information state was updated.
                if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "UmpConsent requestConsentInfoUpdate success")
                val status = consentInformation.getPrivacyStatus()
                onComplete?.invoke(status)
            },
            { requestConsentError ->
                // Handle the error.
                if (SharedApp.appInterface.isLogs) Log.e("SplashLogs", "UmpConsent requestConsentInfoUpdate failed : ${requestConsentError.message}")
                onComplete?.invoke(null)
            })
        return consentInformation
    }
    private fun ConsentInformation.getPrivacyStatus(): UmpConsentState {
        // Every status read overwrites the shared companion cache, so the fallback state is the
        // last status any instance read.
        lastUmpConsentState = UmpConsentState(
            canRequestAds = canRequestAds(), // можно ли запрашивать рекламу во время окна согласия
            hasUserConsent = consentStatus == ConsentInformation.ConsentStatus.OBTAINED,
            showUmpButtonInAppRequired = privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED // нужно ли после окна нарисовать кнопку окна согласия
        )
        return lastUmpConsentState
    }
    /**
     * Drops the references so later stages return early or fall back to the cached state;
     * preload's own update flags are not reset here.
     */
    fun release() {
        preloadedConsentInformation = null
        preloadedConsentForm = null
        preloadedConsentFormError = null
        onPreloadDone = null
    }
    companion object {
        /**
         * Shared by all instances; holds a default-built state until the first status read.
         */
        var lastUmpConsentState: UmpConsentState = UmpConsentState()
    }
}
