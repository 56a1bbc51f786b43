/*
 * Declares the closed set of UI events for the extracting screens, grouped into password input,
 * progress, extraction info, extraction type and directory choice.
 */
package app.ui.screens.extracting

import app.ui.screens.home.PathItem
import app.ui.screens.home.StorageItemData

/**
 * Being sealed, a when over these events can be exhaustive without an else branch, so adding a
 * subtype makes every such when handle it.
 */
sealed class ExtractingUIEvent{

    /**
     * Wraps an InputPasswordEvent so it can be passed wherever an ExtractingUIEvent is expected.
     */
    data class InputPassword(val event: InputPasswordEvent) : ExtractingUIEvent()

    data class Progress(val event: ProgressEvent) : ExtractingUIEvent()

    sealed class ExtractingInfo : ExtractingUIEvent() {
        object Apply : ExtractingInfo()
        object ChangeDirectory : ExtractingInfo()
        object Cancel : ExtractingInfo()
        data class ArchiveChanged(val value: String) : ExtractingInfo()
    }

    sealed class ChooseExtractingType : ExtractingUIEvent() {
        object Extract : ChooseExtractingType()
        object ChooseDirectory : ChooseExtractingType()

        object Back : ChooseExtractingType()
    }

    sealed class ChooseDirectory : ExtractingUIEvent() {
        object BackClicked : ChooseDirectory()
        object Cancel : ChooseDirectory()
        object Launch : ChooseDirectory()
        /**
         * Unlike the parameterless events, carries the chosen path as a plain string.
         */
        data class Apply(val path: String) : ChooseDirectory()
        data class StorageItemClicked(val item: StorageItemData) : ChooseDirectory()
        sealed class DrivePanelEvent : ChooseDirectory() {
            // These events are grouped here but derive from ChooseDirectory directly.
            object HomeClicked : ChooseDirectory()
            object DriveClicked : ChooseDirectory()
            data class ItemClicked(val item: PathItem) : ChooseDirectory()
        }
    }
}
