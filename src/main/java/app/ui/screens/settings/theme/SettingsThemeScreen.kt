/*
 * Shows a theme settings screen with three checkbox rows for night, day and system-default themes.
 * The stateful overload collects the view model's state and passes it, with the model's handler,
 * to the stateless overload. The stateless overload marks a row as checked when `viewState.theme`
 * has the same `value` as that row's `AppTheme`, so the check mark follows the view model state
 * rather than any local UI state. `CheckBoxSettingsItem` is the shared row, and on each click it
 * reports the opposite of its current selection.
 */
package app.ui.screens.settings.theme

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import app.App
import app.R
import app.ui.components.ImageVector
import app.ui.components.TopBar
import app.utils.AppTheme

@Composable
fun SettingsThemeScreen(
    model: SettingsThemeViewModel = hiltViewModel(),
    back: () -> Unit
) {
    // `collectAsState` recomposes the screen whenever the model's state emits a new value.
    val state by model.state.collectAsState()
    SettingsThemeScreen(
        viewState = state,
        events = remember(model) {
            // Keying `remember` on `model` keeps one function reference across recompositions, so
            // the stateless overload is not handed a new lambda each time.
            model::handleExtractingEvent
        }, back = back
    )
}

@Composable
fun SettingsThemeScreen(
    viewState: SettingsThemeUIState,
    events: (SettingsThemeEvent) -> Unit,
    back: () -> Unit,
) {
    // Intercepts the system back gesture and routes it to the same `back` callback as the top bar
    // icon.
    BackHandler { back() }
    val manager = remember { App.sharedPreferencesManager }

    val theme = viewState.theme

    Column(modifier = Modifier, Arrangement.Top, Alignment.Start) {
        TopBar(
            title = stringResource(id = R.string.text_theme),
            modifier = Modifier,
            vectorId = R.drawable.ic_back,
            iconClicked = { back() },
        )

        Column(
            modifier = Modifier.padding(16.dp), Arrangement.Top, Alignment.Start
        ) {

            CheckBoxSettingsItem(
                selected = theme.value == AppTheme.Night.value,
                modifier = Modifier,
                selectionChanged = remember(events) {
                    {
                        // Only a true value sends an event. Tapping the row that is already
                        // checked reports false and is ignored, so one theme always stays
                        // selected. For example, with Night checked, tapping Night gives
                        // `selectionChanged(false)` and nothing changes.
                        if (it) events(SettingsThemeEvent.ChangeTheme(AppTheme.Night))
                    }
                },
            ) {
                Text(text = "Night mode")
            }

            CheckBoxSettingsItem(
                selected = theme.value == AppTheme.Day.value,
                modifier = Modifier,
                selectionChanged = remember(events) {
                    {
                        if (it) events(SettingsThemeEvent.ChangeTheme(AppTheme.Day))
                    }
                },
            ) {
                Text(text = "Day mode")
            }

            CheckBoxSettingsItem(
                selected = theme.value == AppTheme.Default.value,
                modifier = Modifier,
                selectionChanged = remember(events) {
                    {
                        if (it) events(SettingsThemeEvent.ChangeTheme(AppTheme.Default))
                    }
                },
            ) {
                Text(text = "Default by system")
            }

        }
    }
}

/**
 * Holds no selection state of its own, so the caller must feed back the new `selected` value for
 * the icon to change.
 */
@Composable
fun CheckBoxSettingsItem(
    selected: Boolean,
    modifier: Modifier = Modifier,
    selectionChanged: (Boolean) -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    val interaction = remember {
        MutableInteractionSource()
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interaction,
                indication = null,
                onClick = remember(selected, selectionChanged) {
                    {
                        // Because `remember` is keyed on `selected`, the click handler always
                        // negates the current value rather than one captured at an earlier
                        // composition.
                        selectionChanged(!selected)
                    }
                },
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {

        // Picks the checked or unchecked square icon from `selected`, sized 20dp and vertically
        // centred in the row.
        ImageVector(
            id = if (selected) R.drawable.ic_square_check_box_selected else R.drawable.ic_square_check_box,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .size(20.dp)
        )

        Spacer(modifier = Modifier.width(8.dp))

        content()
    }
}
