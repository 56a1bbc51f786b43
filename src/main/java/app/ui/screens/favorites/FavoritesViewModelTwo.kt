/*
 * Has the same constructor as FavoritesViewModelOne, forwarding navigation manager, application,
 * saved state, selection service and history DAO in order to FavoritesViewModel, and declares no
 * members of its own.
 */
package app.ui.screens.favorites

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.file.SelectionService
import app.room.HistoryDao
import app.ui.navigation.NavigationManager
import javax.inject.Inject

class FavoritesViewModelTwo @Inject constructor(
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
