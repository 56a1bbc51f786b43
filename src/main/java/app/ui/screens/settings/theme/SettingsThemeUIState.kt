/*
 * Screen state holding the selected theme, AppTheme.Default until preferences supply one.
 */
package app.ui.screens.settings.theme

import app.utils.AppTheme

data class SettingsThemeUIState(
    val theme: AppTheme = AppTheme.Default,
)
