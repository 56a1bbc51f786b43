/*
 * Shows a settings screen that displays the folder where archives are saved. The public overload
 * reads state from a Hilt-provided view model and passes events back to it. It delegates, like the
 * parameterless one, to a private stateless overload that draws the top bar and the scrollable
 * body. Both the system back gesture and the top-bar icon send the same BackClicked event.
 */
package app.ui.screens.settings.unarchiving

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import app.R
import app.ui.components.TextBodyB1
import app.ui.components.TextBodyB2
import app.ui.components.TopBar

// Renders the screen with a default state and events that are ignored.
@Composable
private fun SettingsUnArchivingScreen() {
    SettingsUnArchivingScreen(
        state = SettingsUnArchivingUIState(),
        handleSettingsUnArchivingEvent = {},
    )
}

@Composable
fun SettingsUnArchivingScreen(viewModel: SettingsUnArchivingViewModel = hiltViewModel()) {
    // collectAsState subscribes to the view model's state, so each new value recomposes the screen
    // with the latest folder.
    SettingsUnArchivingScreen(
        state = viewModel.state.collectAsState().value,
        handleSettingsUnArchivingEvent = viewModel::handleSettingsUnArchivingEvent,
    )
}

@Composable
private fun SettingsUnArchivingScreen(
    state: SettingsUnArchivingUIState,
    handleSettingsUnArchivingEvent: (SettingsUnArchivingUIEvent) -> Unit
) {

    // While this composable is shown, system back is intercepted and handed to the event handler
    // instead of the default back behaviour.
    BackHandler {
        handleSettingsUnArchivingEvent(SettingsUnArchivingUIEvent.BackClicked)
    }

    Column {
        TopBar(
            title = stringResource(R.string.text_settings_unarchiving),
            modifier = Modifier,
            vectorId = R.drawable.ic_back,
            iconClicked = {
                handleSettingsUnArchivingEvent(SettingsUnArchivingUIEvent.BackClicked)
            },
        )
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            // The two spacers stack to a 32 dp top gap (12 + 20) inside the 16 dp padding.
            Spacer(modifier = Modifier.height(12.dp))
            Spacer(modifier = Modifier.height(20.dp))
            TextBodyB1(text = stringResource(R.string.text_save_archive_folder))
            Spacer(modifier = Modifier.height(8.dp))
            TextBodyB2(text = state.archiveSaveFolder)
        }

    }
}
