/*
 * Renders the appearance settings screen in Compose. A public entry point reads the UI state from
 * a Hilt-supplied view model and passes it, along with the view model's event handler, to a
 * private stateless layout. That layout draws a top bar with a back icon and six checkbox rows.
 * Each row reports a change only as an event, so a checkbox flips only after the view model emits
 * a new state.
 */
package app.ui.screens.settings.appearance

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import app.R
import app.ui.components.ImageVector
import app.ui.components.TopBar
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.bodyB1
import app.ui.theme.titleMedium

@Composable
fun SettingsAppearanceAppearanceScreen() {
}

@Composable
@Preview
private fun SettingsAppearanceScreen() {
    // The two arguments select the private stateless overload, so the preview runs on a default
    // state without a view model, and the empty lambda drops every event.
    SettingsAppearanceScreen(SettingsAppearanceUIState()) {}
}

@Composable
fun SettingsAppearanceScreen(viewModel: SettingsAppearanceViewModel = hiltViewModel()) {
    // collectAsState subscribes to the view model's state and recomposes this screen whenever it
    // emits, and the by delegate reads its current value.
    val state by viewModel.state.collectAsState()
    SettingsAppearanceScreen(state, viewModel::handleSettingsAppearanceEvent)
}

@Composable
private fun SettingsAppearanceScreen(
    state: SettingsAppearanceUIState,
    action: (SettingsAppearanceUIEvent) -> Unit
) {
    // System back is routed to the same BackClicked event as the top bar icon, so both exits reach
    // the view model through one path.
    BackHandler(onBack = { action(SettingsAppearanceUIEvent.BackClicked) })

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            title = stringResource(id = R.string.text_settings_appearance),
            modifier = Modifier,
            vectorId = R.drawable.ic_back
        ) {
            // The top bar's trailing lambda sends BackClicked, matching the system back handler
            // above.
            action(SettingsAppearanceUIEvent.BackClicked)
        }
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each row shows one flag from the state and wraps the new value in its own event
            // type. For example, if twoWindows is true, a tap sends TwoWindowsChanged(false).
            CheckBoxItem(
                stringResource(id = R.string.text_two_windows_mode),
                state.twoWindows,
                selectionChanged = {
                    action(SettingsAppearanceUIEvent.TwoWindowsChanged(it))
                }
            )
            CheckBoxItem(
                stringResource(id = R.string.text_show_archives_first),
                state.archivesFirst,
                selectionChanged = {
                    action(SettingsAppearanceUIEvent.ArchivesFirstChanged(it))
                }
            )
            CheckBoxItem(
                stringResource(id = R.string.text_show_hidden_folders),
                state.hiddenFilesAndFolder,
                selectionChanged = {
                    action(SettingsAppearanceUIEvent.HiddenFilesAndFolderChanged(it))
                }
            )
            // The spacer and heading split the first three rows from the three rows that follow
            // the heading.
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = stringResource(id = R.string.text_settings_main_screen),
                color = ArchiverFileManagerTheme.colors.textPrimary,
                style = titleMedium
            )
            CheckBoxItem(
                stringResource(id = R.string.text_files_by_types),
                state.filesByType,
                selectionChanged = {
                    action(SettingsAppearanceUIEvent.FilesByTypeChanged(it))
                }
            )
            CheckBoxItem(
                stringResource(id = R.string.text_recent_files),
                state.recentFiles,
                selectionChanged = {
                    action(SettingsAppearanceUIEvent.RecentFilesChanged(it))
                }
            )
            CheckBoxItem(
                stringResource(id = R.string.text_file_manager),
                state.fileManager,
                selectionChanged = {
                    action(SettingsAppearanceUIEvent.FileManagerChanged(it))
                }
            )
        }
    }
}

@Composable
fun CheckBoxItem(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    selectionChanged: (Boolean) -> Unit
) {
    // remember keeps one interaction source across recompositions, and with indication set to null
    // the row shows no press feedback.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = modifier
            .clickable(interactionSource = interactionSource, indication = null) {
                // The row sends the opposite of the value it was given and keeps no state of its
                // own. If the caller ignores the event, the box stays as it was.
                selectionChanged(!selected)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The icon is chosen only from selected, so it always matches the value the caller passed
        // in.
        ImageVector(
            id = if (selected) R.drawable.ic_square_check_box_selected else R.drawable.ic_square_check_box,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .size(20.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        // One line with an ellipsis cuts off long labels instead of wrapping them, and the 12dp
        // vertical padding sets the row's touch height around the 20dp icon.
        Text(
            text = text,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(vertical = 12.dp),
            color = ArchiverFileManagerTheme.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = bodyB1
        )
    }
}
