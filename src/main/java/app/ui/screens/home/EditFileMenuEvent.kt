/*
 * Edit-menu actions as singleton objects, except RemoveItem, which carries the StorageItemData to
 * remove.
 */
package app.ui.screens.home

sealed class EditFileMenuEvent {
    object ZipFile : EditFileMenuEvent()
    object UnZipFile : EditFileMenuEvent()
    object WrongUnZipFileClick : EditFileMenuEvent()
    object ShareFile : EditFileMenuEvent()
    object ClearFiles : EditFileMenuEvent()
    data class RemoveItem(val item: StorageItemData) : EditFileMenuEvent()
    object ContextMenu : EditFileMenuEvent()

}
