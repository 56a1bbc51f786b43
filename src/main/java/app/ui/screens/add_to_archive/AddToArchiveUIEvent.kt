/*
 * Lists the actions the add-to-archive screens send, grouped by the state that raises them, with
 * password-prompt events wrapped in InputPassword.
 */
package app.ui.screens.add_to_archive

import app.ui.screens.extracting.InputPasswordEvent
import app.ui.screens.home.StorageItemData

sealed class AddToArchiveUIEvent {
    sealed class ChooseArchive : AddToArchiveUIEvent() {
        data class StorageItemClicked(val item: StorageItemData) : ChooseArchive()
        /**
         * Apply carries the chosen archive location as a plain path string.
         */
        data class Apply(val path: String) : ChooseArchive()
        object Cancel : ChooseArchive()
    }

    sealed class Progress : AddToArchiveUIEvent() {
        object Hide : Progress()
        object Cancel : Progress()
    }

    data class InputPassword(val event: InputPasswordEvent) : AddToArchiveUIEvent()
}
