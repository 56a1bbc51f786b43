package app.ui.screens.dialogs.file_context_menu

/**
 * Defines the various UI events that can occur within the context menu.
 *
 * These events are triggered by user interactions with the context menu and are
 * used to drive the state changes in the ViewModel.
 */
sealed class ContextMenuUIEvent {
    /** Triggered when the back button or gesture is invoked. */
    object BackClicked : ContextMenuUIEvent()

    /** Triggered when the user selects the "Archive" option. */
    object Archive : ContextMenuUIEvent()

    /** Triggered when the user selects the "Archive with Settings" option. */
    object ArchiveWithSettings : ContextMenuUIEvent()

    /** Triggered when the user selects the "Add to Archive" option. */
    object AddToArchive : ContextMenuUIEvent()

    /** Triggered when the user selects the "Un Archive" option. */
    object UnArchive : ContextMenuUIEvent()

    /** Triggered when the user chooses to extract into a chosen folder. */
    object UnArchiveChooseFolder : ContextMenuUIEvent()

    /** Triggered when the user selects the "Copy" option. */
    object Copy : ContextMenuUIEvent()

    /** Triggered when the user selects the "Move" option. */
    object Move : ContextMenuUIEvent()

    /** Triggered when the user selects the "Rename" option. */
    object Rename : ContextMenuUIEvent()

    /** Triggered when the user selects the "Info" option. */
    object Info : ContextMenuUIEvent()

    /** Triggered when the user selects the "Share" option. */
    object Share : ContextMenuUIEvent()

    /** Triggered when the user selects the "Remove" option. */
    object Remove : ContextMenuUIEvent()

    /** Triggered when the user confirms the action in a remove dialog. */
    object RemoveDialogApply : ContextMenuUIEvent()

    /** Triggered when the user cancels the action in a remove dialog. */
    object RemoveDialogCancel : ContextMenuUIEvent()
}
