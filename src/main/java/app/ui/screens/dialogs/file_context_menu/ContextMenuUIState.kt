package app.ui.screens.dialogs.file_context_menu

/**
 * Represents the UI state for the context menu.
 *
 * This class holds all the necessary information to render the context menu UI,
 * including the content of the menu, its title, and any active dialogs.
 *
 * @property paths A list of strings representing the file paths for which the context menu is shown. It can be null if there is no file.
 * @property title The title displayed at the top of the context menu.
 * @property isArchive A boolean indicating if the context menu is for an archive file.
 * @property isMultiple A boolean indicating if the menu is for multiple items.
 * @property itemsCount The number of items the context menu applies to.
 * @property dialog The currently active [ContextDialog], or null if no dialog is visible.
 */
data class ContextMenuUIState(
    val paths: List<String>? = null,
    val title: String = "",
    val isArchive: Boolean = false,
    val isMultiple: Boolean = false,
    val itemsCount: Int = 1,
    val dialog: ContextDialog? = null,
)
