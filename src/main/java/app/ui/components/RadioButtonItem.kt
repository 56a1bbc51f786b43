package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.screens.settings.components.RadioBtnSettingsItem

// The radio row of the filter sheet; the row itself is the settings one.
@Composable
fun RadioButtonItem(text: String, modifier: Modifier = Modifier, isSelected: Boolean, onClick: () -> Unit) =
    RadioBtnSettingsItem(text, isSelected, modifier) { onClick() }
