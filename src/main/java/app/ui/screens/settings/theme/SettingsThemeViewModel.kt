package app.ui.screens.settings.theme

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.pref.ArchiverPreferences
import app.utils.AppTheme
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsThemeViewModel @Inject constructor(val pref: ArchiverPreferences) :
        ViewModel() {

    private val _state = MutableStateFlow(SettingsThemeUIState())
    val state: StateFlow<SettingsThemeUIState> = _state

    init {
        // Mirror the stored theme into the UI state, falling back to the default theme
        viewModelScope.launch {
            // A null stored theme becomes Default; copy keeps any other state fields.
            pref.theme.collect { theme -> _state.update { it.copy(theme = theme ?: AppTheme.Default) } }
        }
    }

    /**
     * Only the collector in init updates the state, so a chosen theme appears once pref.theme
     * emits it.
     */
    fun handleExtractingEvent(event: SettingsThemeEvent) {
        when (event) {
            is SettingsThemeEvent.ChangeTheme -> {
                viewModelScope.launch { pref.setTheme(event.theme) }
            }
        }
    }
}
