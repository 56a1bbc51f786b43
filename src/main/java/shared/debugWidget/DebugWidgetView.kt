/*
 * Shows a debug panel with two tabs: the remote config values, each editable as a test value, and
 * buttons for tools. DebugWidgetViewModel keeps a DebugWidgetState in a StateFlow. The outer
 * DebugWidgetView collects that state and passes it with onEvent to the stateless overload. Each
 * edit or button becomes a DebugWidgetEvent sent back to onEvent. Edits are written to
 * RemoteConfig and the list is then read from it again, so the panel shows what RemoteConfig holds
 * rather than what was typed.
 */
package shared.debugWidget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import shared.remoteconfig.RemoteConfig

/** Holds the widget's tab and the remote config values, and applies test values to them. */
class DebugWidgetViewModel : ViewModel() {
    /**
     * The values are copies read here and again after each edit; changes made to RemoteConfig
     * elsewhere show only after the next edit or in a new view model.
     */
    private val mutableState = MutableStateFlow(DebugWidgetState(values = remoteValues()))
    val state = mutableState.asStateFlow()

    fun onEvent(event: DebugWidgetEvent) {
        // Tab changes and value edits are handled here; every other event goes to
        // DebugWidgetInAppOverlay.onEvent and is dropped when that is null.
        when (event) {
            is DebugWidgetEvent.TabChanged -> mutableState.update { it.copy(tab = event.tab) }
            is DebugWidgetEvent.RemoteValueChanged -> setTestValue(event.index, event.newValue)
            is DebugWidgetEvent.RemoteValueReset -> setTestValue(event.index, null)
            else -> DebugWidgetInAppOverlay.onEvent?.invoke(event)
        }
    }

    private fun setTestValue(index: Int, value: String?) {
        // An index outside RemoteConfig's list skips the write, but the list below is still
        // rebuilt.
        RemoteConfig.getValues().getOrNull(index)?.trySetTestValueString(value)
        mutableState.update { it.copy(values = remoteValues()) }
    }

    private fun remoteValues() = RemoteConfig.getValues().map { RemoteValueData(it) }
}

@Composable
fun DebugWidgetView(modifier: Modifier = Modifier, viewModel: DebugWidgetViewModel = viewModel()) {
    val state by viewModel.state.collectAsState()
    DebugWidgetView(modifier, state, viewModel::onEvent)
}

/** Tab 0 lists the remote config values, tab 1 holds the tools. */
@Composable
fun DebugWidgetView(modifier: Modifier = Modifier, state: DebugWidgetState, onEvent: (DebugWidgetEvent) -> Unit) {
    Column(modifier) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // A tab's number is its position in this list, matching the test against 0 below.
            listOf("Remote config", "Tools").forEachIndexed { tab, name ->
                DebugText(name, if (tab == state.tab) Color.Yellow else Color.White) { onEvent(DebugWidgetEvent.TabChanged(tab)) }
            }
        }
        if (state.tab == 0) LazyColumn {
            // Rows are keyed through RemoteConfigItemKey, with the row index as the key when that
            // gives null.
            items(
                state.values.size,
                { RemoteConfigItemKey({ _, item -> item.key }, state.values)(it) ?: it },
                RemoteConfigItemContentType(state.values),
            ) { RemoteConfigItemContent(state.values, onEvent)(this, it) }
        } else Column {
            DebugText("Show rate") { onEvent(DebugWidgetEvent.ShowRate) }
            DebugText("Reset rate") { onEvent(DebugWidgetEvent.ResetRate) }
            DebugText("Show onboard") { onEvent(DebugWidgetEvent.ShowOnboard) }
            DebugText("Show paywall") { onEvent(DebugWidgetEvent.ShowPaywall) }
            // The host can add its own tools below the fixed ones; null adds none.
            DebugWidgetInAppOverlay.customToolsLayout?.invoke(this)
        }
    }
}

/** Key and value: each edit becomes the test value, "reset" drops it. */
@Composable
internal fun RemoteValueItem(remoteValueItem: RemoteValueData, onValueChanged: (String?) -> Unit, onValueReset: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(remoteValueItem.key + if (remoteValueItem.testValue != null) " (test)" else "", color = Color.Gray, fontSize = 11.sp)
        Row {
            // Keyed on the stored value, the text resets whenever that value changes, e.g. after
            // reset brings back the remote value; while typing it stays as typed.
            var text by remember(remoteValueItem.value) { mutableStateOf(remoteValueItem.value) }
            // Each keystroke sends the whole current text, not a diff.
            BasicTextField(text, { text = it; onValueChanged(it) }, Modifier.weight(1f).background(Color.DarkGray),
                textStyle = TextStyle(color = Color.White, fontSize = 13.sp))
            DebugText("reset", Color.Cyan, onValueReset)
        }
    }
}

@Composable
private fun DebugText(text: String, color: Color = Color.White, onClick: () -> Unit) =
    Text(text, Modifier.clickable(onClick = onClick).padding(4.dp), color = color, fontSize = 13.sp)
