/*
 * Carries the cached file path to open, as archive or as shown file.
 */
package app.ui.activity

data class OnAppOpenAction(
    val openArchivePath: String? = null,
    val showPath: String? = null,
)
