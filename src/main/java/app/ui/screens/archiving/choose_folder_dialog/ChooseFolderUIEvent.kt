/*
 * Events the choose-folder screen emits. Drive-dialog, item, filter and panel actions sit under
 * their own sealed subtypes, so a handler can match them in groups with an exhaustive when.
 */
package app.ui.screens.archiving.choose_folder_dialog

import app.ui.screens.home.DrivePanelEvent
import app.ui.screens.home.FilterDialogEvent
import app.ui.screens.home.StorageItemData

sealed class ChooseFolderUIEvent {
    object Apply : ChooseFolderUIEvent()

    object Cancel : ChooseFolderUIEvent()

    object CreateFolder : ChooseFolderUIEvent()

    object SettingsClicked : ChooseFolderUIEvent()

    /**
     * A null path means no starting directory was given.
     */
    data class Launch(
        val path: String? = null
    ) : ChooseFolderUIEvent()

    object BackClicked : ChooseFolderUIEvent()

    sealed class SelectDriveDialogEvent : ChooseFolderUIEvent() {
        /**
         * This is a separate type from the top-level Cancel, so a when must name each one on its
         * own.
         */
        object Cancel : SelectDriveDialogEvent()

        object Device : SelectDriveDialogEvent()

        object SDCard : SelectDriveDialogEvent()
    }

    sealed class ItemEvent : ChooseFolderUIEvent() {
        data class Clicked(val item: StorageItemData) : ItemEvent()
    }

    data class FilterEvent(val event: FilterDialogEvent) : ChooseFolderUIEvent()

    data class PanelEvent(val event: DrivePanelEvent) : ChooseFolderUIEvent()
}
