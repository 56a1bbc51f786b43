/*
 * Adds nothing to FavoritesViewModel: its @Inject constructor takes five dependencies and passes
 * them on unchanged and in the same order, with application defaulting to null when a caller omits
 * it.
 */
package app.ui.screens.favorites

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.file.SelectionService
import app.room.HistoryDao
import app.ui.navigation.NavigationManager
import javax.inject.Inject

class FavoritesViewModelOne @Inject constructor(
    navigationManager: NavigationManager,
    application: Application? = null,
    savedStateHandle: SavedStateHandle,
    selectionService: SelectionService,
    historyDao: HistoryDao
) : FavoritesViewModel(
    navigationManager,
    application,
    savedStateHandle,
    selectionService,
    historyDao
)
