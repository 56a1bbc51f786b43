/*
 * Holds the outcome flags of a UMP consent run, all false by default.
 */
package shared.consent

data class UmpConsentState(
    val canRequestAds: Boolean = false,
    val hasUserConsent: Boolean = false,
    val showUmpButtonInAppRequired: Boolean = false,
)
