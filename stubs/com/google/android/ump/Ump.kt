// Stand-in for Google's User Messaging Platform consent SDK (com.google.android.ump): no network and no form.
// The consent information update ends as in a region that needs no consent form; after it, ads may be requested.
package com.google.android.ump

import android.app.Activity
import android.content.Context

object UserMessagingPlatform {
    private var information: ConsentInformation? = null

    /** One consent information for the whole process, as its status outlives a screen. */
    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation =
        information ?: ConsentInformation().also { information = it }

    @JvmStatic
    fun loadConsentForm(context: Context, onLoaded: (ConsentForm) -> Unit, onFailed: (FormError) -> Unit) =
        onLoaded(ConsentForm(getConsentInformation(context)))
}

class ConsentInformation internal constructor() {
    enum class ConsentStatus { UNKNOWN, NOT_REQUIRED, OBTAINED }
    enum class PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    var consentStatus = ConsentStatus.UNKNOWN
        internal set
    var privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.UNKNOWN
        private set

    /** Ads may be requested once the status is known: no consent needed, or consent given. */
    fun canRequestAds() = consentStatus != ConsentStatus.UNKNOWN

    fun requestConsentInfoUpdate(
        activity: Activity, params: ConsentRequestParameters, onSuccess: () -> Unit, onFailure: (FormError) -> Unit
    ) {
        if (consentStatus == ConsentStatus.UNKNOWN) consentStatus = ConsentStatus.NOT_REQUIRED
        privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.NOT_REQUIRED
        onSuccess()
    }
}

/** Shows nothing: showing it counts as consent given, and it is dismissed at once. */
class ConsentForm internal constructor(private val information: ConsentInformation) {
    fun show(activity: Activity, onDismissed: (FormError?) -> Unit) {
        information.consentStatus = ConsentInformation.ConsentStatus.OBTAINED
        onDismissed(null)
    }
}

class FormError(val message: String)

class ConsentRequestParameters private constructor() {
    class Builder {
        fun setConsentDebugSettings(settings: ConsentDebugSettings) = this
        fun build() = ConsentRequestParameters()
    }
}

/** Debug settings are taken and have no effect: there is no region to pretend. */
class ConsentDebugSettings private constructor() {
    enum class DebugGeography { DEBUG_GEOGRAPHY_EEA }

    class Builder(context: Context) {
        fun setDebugGeography(geography: DebugGeography) = this
        fun setForceTesting(forceTesting: Boolean) = this
        fun build() = ConsentDebugSettings()
    }
}
