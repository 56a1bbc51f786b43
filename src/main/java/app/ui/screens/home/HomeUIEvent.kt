/*
 * Defines the closed set of events the home screen can send. Plain objects stand for actions that
 * carry no data. Data classes carry the storage item, a page index (0 if not given) or another
 * component's event, passed on unchanged. Nested sealed classes group related cases, and since
 * every case derives from HomeUIEvent, a `when` over it can cover all of them.
 */
package app.ui.screens.home

import app.file.SearchEvent

sealed class HomeUIEvent {
    object Refresh : HomeUIEvent()

    object Launch : HomeUIEvent()

    object AppRateShowed : HomeUIEvent()

    /**
     * As a data class it compares by value, so two clicks on the same item and page are equal
     * events.
     */
    data class StorageItemClicked(
        val item: StorageItemData,
        val page: Int = 0
    ) : HomeUIEvent()

    data class StorageItemSelectionChanged(
        val item: StorageItemData,
        val page: Int = 0
    ) : HomeUIEvent()

    data class ZipItemClicked(
        val item: StorageItemData,
        val page: Int = 0
    ) : HomeUIEvent()

    data class StorageItemLongClicked(
        val item: StorageItemData,
        val page: Int = 0
    ) : HomeUIEvent()

    /**
     * Unlike the storage item events above, these carry no page index.
     */
    sealed class RecentFilesEvent : HomeUIEvent() {
        object PanelClicked : RecentFilesEvent()

        data class ItemSelectionChanged(
            val item: StorageItemData
        ) : RecentFilesEvent()

        data class ItemClick(
            val item: StorageItemData
        ) : RecentFilesEvent()

        data class ItemLongClick(
            val item: StorageItemData
        ) : RecentFilesEvent()
    }


    data class EditFileMenu(
        val event: EditFileMenuEvent
    ) : HomeUIEvent()


    data class PanelEvent(
        val event: DrivePanelEvent
    ) : HomeUIEvent()

    data class FilterEvent(
        val event: FilterDialogEvent
    ) : HomeUIEvent()

    /**
     * Wraps a search event from the file layer; page defaults to 0 like the storage item events.
     */
    data class HomeSearchEvent(
        val event: SearchEvent,
        val page:Int= 0
    ) : HomeUIEvent()


    /**
     * This object and the next form an open and close pair for the same dialog.
     */
    object CloseWrongSelectionDialogEvent : HomeUIEvent()
    object OpenWrongSelectionDialogEvent : HomeUIEvent()

    data class RecentItemClicked(
        val item: StorageItemData
    ) : HomeUIEvent()
    data class RecentItemSelectionChanged(
        val item: StorageItemData
    ) : HomeUIEvent()

    object CloseFavorites : HomeUIEvent()


    object ExpanderRecentlyClicked : HomeUIEvent()


    data class WindowChanged(
        val index: Int
    ) : HomeUIEvent()

    object SearchBarBack : HomeUIEvent()

    object BackClicked : HomeUIEvent()

    object SettingsClicked : HomeUIEvent()

    data class ChangeDefaultSwipeableWindowState(
        val states: States
    ) : HomeUIEvent()

    object SearchClicked : HomeUIEvent()

    object CreateFolder : HomeUIEvent()

    /**
     * One case for each choice in the drive dialog, including cancel.
     */
    sealed class SelectDriveDialogEvent : HomeUIEvent() {
        object Cancel : SelectDriveDialogEvent()

        object SDCard : SelectDriveDialogEvent()

        object Device : SelectDriveDialogEvent()
    }

    sealed class RemoveFileDialog : HomeUIEvent() {
        object Cancel : RemoveFileDialog()

        object Remove : RemoveFileDialog()
    }

    object ExtractingDialogClose : HomeUIEvent()


    // Only groups the category events; each of them is a HomeUIEvent itself.
    sealed class CategoryEvent {
        /**
         * These objects are named through CategoryEvent but do not extend it, so an `is
         * CategoryEvent` check never matches them.
         */
        object HistoryClicked : HomeUIEvent()
        object DownloadsClicked : HomeUIEvent()
        object DocumentsClicked : HomeUIEvent()
        object ArchivesClicked : HomeUIEvent()
        object MediaClicked : HomeUIEvent()
        object ApksClicked : HomeUIEvent()
    }
}
