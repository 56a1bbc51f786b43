/*
 * Shows the archiving settings screen, with a checkbox for opening the share window after
 * archiving and a dropdown for the ZIP charset. Both values are read once from
 * App.sharedPreferencesManager into remembered Compose state. Each user action writes the new
 * value back to that manager and updates the local state so the screen recomposes. If the manager
 * or its settings object is null, the controls start at false and UTF_8, and later changes alter
 * only what is shown.
 */
package app.ui.screens.settings.archiving

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.App
import app.R
import app.ui.components.TopBar
import app.ui.screens.settings.components.SettingsCheckBoxRight
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.bodyB1
import app.ui.theme.lightGray
import app.utils.SharedPreferencesManager
import app.utils.ZipCharset

@Composable
fun SettingsArchivingScreen(
    back: () -> Unit
) {
    // The system back gesture and the top bar icon both call the same back callback, so either one
    // leaves the screen the same way.
    BackHandler(onBack = back)

    // This source is passed only to the clickable Row, and with indication set to null a tap on
    // the row shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    val sharedPreferences = remember { App.sharedPreferencesManager }
    // Because of remember, the stored values are read only on first composition; a change made
    // elsewhere shows up only after the screen leaves composition and comes back.
    val checkBoxState = remember { mutableStateOf(sharedPreferences?.settings?.windowShareAfterArchiving ?: false) }
    val selectedEncoder = remember { mutableStateOf(sharedPreferences?.zipCharset ?: ZipCharset.UTF_8) }

    Column {
        TopBar(stringResource(R.string.text_settings_archiving), Modifier, R.drawable.ic_back, iconClicked = back)
        Column(modifier = Modifier.padding(16.dp)) {
            Spacer(modifier = Modifier.height(12.dp))
            SettingsCheckBoxRight(
                text = stringResource(R.string.text_share_window_after_archiving),
                selected = checkBoxState.value,
                onClick = {
                    sharedPreferences?.run {
                        // The stored value is the negation of the state before the state flips.
                        // For example, if the state is true, false is stored and then the state
                        // becomes false. Flipping the state first would store the old value
                        // instead.
                        settings?.windowShareAfterArchiving = !checkBoxState.value
                    }
                    checkBoxState.value = !checkBoxState.value
                }
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.text_zip_encoding),
                modifier = Modifier,
                color = ArchiverFileManagerTheme.colors.textPrimary,
                style = bodyB1
            )
            Spacer(modifier = Modifier.height(12.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(2.dp, lightGray, RoundedCornerShape(size = 12.dp))
            ) {
                // The menu starts closed each time this Box enters composition.
                val expanded = remember { mutableStateOf(false) }

                // Tapping either the row or the arrow button opens the menu.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = { expanded.value = true }
                        )
                ) {
                    Text(
                        text = selectedEncoder.value.charsetName,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = bodyB1,
                        color = ArchiverFileManagerTheme.colors.textSecondary
                    )
                    // The weighted spacer takes the leftover width, which pushes the arrow to the
                    // end of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    IconButton(onClick = { expanded.value = true }) {
                        Icon(
                            imageVector = Icons.Default.ArrowDropDown,
                            contentDescription = null
                        )
                    }
                }
                // Dismissing the menu without picking an item only closes it and leaves the
                // charset unchanged.
                DropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = { expanded.value = false },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp)
                        .background(ArchiverFileManagerTheme.colors.background)
                ) {
                    // Items appear in the order of ZipCharset.VALUES. Picking one updates the
                    // label, saves the choice when the manager exists, and closes the menu.
                    for (option in ZipCharset.VALUES) {
                        DropdownMenuItem(
                            onClick = {
                                selectedEncoder.value = option
                                sharedPreferences?.zipCharset = option
                                expanded.value = false
                            }
                        ) {
                            Text(
                                text = option.charsetName,
                                style = bodyB1,
                                color = ArchiverFileManagerTheme.colors.textSecondary
                            )
                        }
                    }
                }
            }
        }
    }
}
