/*
 * Lists every action the appearance settings screen can raise: a back press and six toggle
 * changes, each carrying the switch's new boolean, which the view model's handler matches
 * exhaustively.
 */
package app.ui.screens.settings.appearance

sealed class SettingsAppearanceUIEvent {
    object BackClicked : SettingsAppearanceUIEvent()

    data class FilesByTypeChanged(val value: Boolean) : SettingsAppearanceUIEvent()

    data class RecentFilesChanged(val value: Boolean) : SettingsAppearanceUIEvent()

    data class FileManagerChanged(val value: Boolean) : SettingsAppearanceUIEvent()

    data class TwoWindowsChanged(val value: Boolean) : SettingsAppearanceUIEvent()

    data class ArchivesFirstChanged(val value: Boolean) : SettingsAppearanceUIEvent()

    data class HiddenFilesAndFolderChanged(val value: Boolean) : SettingsAppearanceUIEvent()


}
