/*
 * Events the settings screen emits for user actions. Objects stand for clicks that carry no data.
 */
package app.ui.screens.settings.settings

sealed class SettingsUIEvent{
    object SettingsArchivingClicked:SettingsUIEvent()
    object SettingsUnArchivingClicked:SettingsUIEvent()
    object SettingsAppearanceClicked:SettingsUIEvent()
    object ExternalDriveClicked:SettingsUIEvent()
    object SettingsThemeClicked:SettingsUIEvent()
    object RateClicked:SettingsUIEvent()
    object BackClicked:SettingsUIEvent()
    object SdCardClicked:SettingsUIEvent()
    /**
     * Carries the chosen language. As a data class, two events with the same language compare
     * equal.
     */
    data class SelectedLanguage(val language: SettingLanguage):SettingsUIEvent()
}
