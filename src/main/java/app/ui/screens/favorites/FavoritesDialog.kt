/*
 * Sealed pair of data-free dialog kinds: Filter and WrongSelectionDialog.
 */
package app.ui.screens.favorites

sealed class FavoritesDialog {
    object Filter : FavoritesDialog()
    object WrongSelectionDialog : FavoritesDialog()
}
