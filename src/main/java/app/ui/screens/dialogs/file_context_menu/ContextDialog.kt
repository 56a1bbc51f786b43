package app.ui.screens.dialogs.file_context_menu

/**
 * Contains different types of dialogs.
 *
 * This class is used to represent the different types of dialogs that can be displayed within the application.
 * It is a [sealed class], which means that all possible subclasses are known at compile time.
 * This allows for exhaustive checks in `when` statements, ensuring that all dialog types are handled.
 */
sealed class ContextDialog {
    /**
     * Represents a confirmation dialog for removing a file.
     *
     * This object is a subtype of [ContextDialog] and is used to trigger the display of a dialog
     * that prompts the user to confirm the deletion of a file. It is a singleton object, so only
     * one instance of it can exist.
     */
    object Remove : ContextDialog()
}
