package app.ui.screens.dialogs.share

/**
 * Actions the share dialog sends to its view model.
 */
sealed class ShareDialogUIEvent {

    object BackClicked : ShareDialogUIEvent()

}
