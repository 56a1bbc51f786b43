/*
 * Closed set of events the copy/move screen can raise, so a `when` over them can be exhaustive;
 * Apply carries a target path, and StorageItemClicked carries the tapped storage item.
 */
package app.ui.screens.copy_move

import app.ui.screens.home.PathItem
import app.ui.screens.home.StorageItemData

sealed class CopyMoveUIEvent {
    object Launch : CopyMoveUIEvent()
    object Cancel : CopyMoveUIEvent()
    object BackClicked : CopyMoveUIEvent()
    data class Apply(val path: String) : CopyMoveUIEvent()
    data class StorageItemClicked(val item: StorageItemData) : CopyMoveUIEvent()

    sealed class DrivePanelEvent: CopyMoveUIEvent() {
        object HomeClicked: DrivePanelEvent()
        object DriveClicked: CopyMoveUIEvent()
        data class ItemClicked(val item: PathItem): CopyMoveUIEvent()
    }

}
