/*
 * Defines the closed set of events the favorites screen can receive: plain objects for actions
 * with no data, and data classes carrying a Favorites category, a nested home-package event or a
 * StorageItemData. Because the class is sealed, a when expression over it can cover every case
 * without an else branch.
 */
package app.ui.screens.favorites

import app.ui.screens.home.EditFileMenuEvent
import app.ui.screens.home.FilterDialogEvent
import app.ui.screens.home.StorageItemData

sealed class FavoritesUIEvent {

    object BackClicked : FavoritesUIEvent()
    object Launch : FavoritesUIEvent()
    data class ParentCategoryChanged(val category: Favorites) : FavoritesUIEvent()
    data class CategoryChanged(val category: Favorites) : FavoritesUIEvent()
    object SettingsClicked : FavoritesUIEvent()
    object SearchClicked : FavoritesUIEvent()
    object FilterClicked : FavoritesUIEvent()

    /**
     * Wraps an EditFileMenuEvent, and FilterEvent wraps a FilterDialogEvent, so that home-package
     * events fit inside this one hierarchy.
     */
    data class EditFileMenu(val event: EditFileMenuEvent) : FavoritesUIEvent()
    data class FilterEvent(val event: FilterDialogEvent) : FavoritesUIEvent()
    object CloseWrongSelectionDialogEvent : FavoritesUIEvent()

    /**
     * As data classes, two events of the same kind compare equal when their items are equal.
     */
    data class StorageItemClicked(val item: StorageItemData) : FavoritesUIEvent()
    data class StorageItemLongClicked(val item: StorageItemData) : FavoritesUIEvent()
    data class StorageItemSelectionChanged(val item: StorageItemData) : FavoritesUIEvent()

    data class ZipItemClicked(val item: StorageItemData) : FavoritesUIEvent()
}
