/*
 * Lists the actions the search screen can emit: query and category changes, navigation and
 * settings clicks, launch, and per-item selection or clicks that carry the affected item.
 */
package app.ui.screens.search

import app.ui.screens.home.StorageItemData

sealed class SearchUIEvent {
    data class QueryChanged(val query : String) : SearchUIEvent()

    object SettingsClicked : SearchUIEvent()

    data class CategorySelectionChanged(val category: SearchCategory) : SearchUIEvent()

    object ClearQuery : SearchUIEvent()

    object Launch : SearchUIEvent()

    object BackClicked : SearchUIEvent()

    /**
     * Item events share one sealed subtype, so a handler can match every item action in one
     * branch.
     */
    sealed class ItemEvent : SearchUIEvent() {
    data class SelectionChanged(val item: StorageItemData) : ItemEvent()

    data class Clicked(val item : StorageItemData): ItemEvent()

    data class LongClicked(val item : StorageItemData): ItemEvent()
}
}
