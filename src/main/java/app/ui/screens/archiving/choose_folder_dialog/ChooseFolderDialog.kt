/*
 * Names which dialog the choose-folder screen shows, drive selection or filter.
 */
package app.ui.screens.archiving.choose_folder_dialog

sealed class ChooseFolderDialog {
    object SelectDriveDialog : ChooseFolderDialog()

    object Filter : ChooseFolderDialog()
}
