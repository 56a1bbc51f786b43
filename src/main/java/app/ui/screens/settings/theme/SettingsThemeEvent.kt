/*
 * Event whose only case asks to switch to a chosen AppTheme.
 */
package app.ui.screens.settings.theme

import app.utils.AppTheme

sealed class SettingsThemeEvent {
    data class ChangeTheme(val theme: AppTheme) : SettingsThemeEvent()
}
