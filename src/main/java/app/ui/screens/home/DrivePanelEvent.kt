/*
 * Clicks and toggles raised by a drive panel; only ItemClicked carries its PathItem.
 */
package app.ui.screens.home

sealed class DrivePanelEvent{
    object HomeClicked:DrivePanelEvent()
    object DriveClicked:DrivePanelEvent()
    object FilterClicked:DrivePanelEvent()
    object AllSelectionChanged:DrivePanelEvent()
    data class ItemClicked(val item: PathItem):DrivePanelEvent()
}
