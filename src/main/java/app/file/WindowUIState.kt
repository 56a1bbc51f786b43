package app.file

import app.ui.screens.favorites.Favorites
import app.ui.screens.home.States

/**
 * Represents the state of the window UI.
 * @see Favorites
 * @see DirectoryUIState
 * @see States
 */
data class WindowUIState(
    val directoryState: DirectoryUIState = DirectoryUIState(),
    val swipeableInitValue: States = States.COLLAPSED,
    val searchState: SearchState? = null,
    val favoritesState: Favorites? = null,
)
