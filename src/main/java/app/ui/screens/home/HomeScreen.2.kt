package app.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

@Composable
fun HomeScreen(
    viewModel: HomeViewModel = hiltViewModel(),
) {
    val state by viewModel.homeUIState.collectAsState()
    // Remembering the method reference per viewModel keeps onEvent the same instance across
    // recompositions, so unchanged state can skip recomposing.
    HomeScreen(
        state = state,
        onEvent = remember(viewModel) { viewModel::handleHomeEvent },
    )
}

private fun readSheetHeight(state: MutableState<Float>): Float {
    return state.value
}

private fun writeSheetHeight(state: MutableState<Float>, value: Float) {
    state.value = value
}
