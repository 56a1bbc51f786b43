/*
 * Bundles app-wide settings, each with a default, so callers pass by name only the fields they
 * need to change.
 */
package shared

data class SharedAppParams(
    val splashMs: Long = 6000,
    val umpSkipMs: Long = 10000,
    val termsUrl: String? = null,
    val privacyUrl: String? = null,
    val appName: String = "App",
    val appPackageBundle: String = "com.app.shared",
    val appVersionName: String = "0.0",
    val appVersionCode: Int = 0,
    val feedbackEmail: String? = null,
    val shareAppDescText: String? = null,
)
