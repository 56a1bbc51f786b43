/*
 * Closed set of singleton home-screen dialog kinds, so a when over them can be exhaustive.
 */
package app.ui.screens.home

sealed class HomeUIDialog {
    object ExtractingDialog : HomeUIDialog()
    object FilterDialog : HomeUIDialog()
    object RemoveFileDialog : HomeUIDialog()
    object SelectDriveDialog : HomeUIDialog()
    object WrongSelectionDialog : HomeUIDialog()
}
