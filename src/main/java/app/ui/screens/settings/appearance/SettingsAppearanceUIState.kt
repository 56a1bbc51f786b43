/*
 * Snapshot of the six appearance toggles on screen; the view model seeds every flag from stored
 * settings.
 */
package app.ui.screens.settings.appearance

data class SettingsAppearanceUIState(
    val filesByType: Boolean = false,
    val recentFiles: Boolean = false,
    val fileManager: Boolean = false,
    val twoWindows: Boolean = false,
    val archivesFirst: Boolean = false,
    val hiddenFilesAndFolder: Boolean = false,
)
