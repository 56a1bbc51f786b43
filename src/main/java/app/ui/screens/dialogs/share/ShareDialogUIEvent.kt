/*
 * Events the share sheet sends: go back, load targets for paths, pick a target.
 */
package app.ui.screens.dialogs.share

sealed class ShareDialogUIEvent {

    object BackClicked : ShareDialogUIEvent()

    data class Launch(val paths: List<String>) : ShareDialogUIEvent()

    data class ItemClicked(val item: DialogItem) : ShareDialogUIEvent()

}
