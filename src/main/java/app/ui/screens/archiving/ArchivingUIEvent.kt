/*
 * Defines the closed set of events the archiving screen can emit, from edits to archive options
 * (name, password, format, method, level, splitting, file removal) to progress reports and dialog
 * actions. Because the class is sealed, a `when` over these events can be exhaustive, so adding a
 * subclass makes every exhaustive handler cover it.
 */
package app.ui.screens.archiving

import app.mivito.old.zee.ArchingCompressionMethod
import app.mivito.old.zee.ArchivingCompressionLevel
import app.mivito.old.zee.ArchivingFormatInfo

/**
 * Archiving screen UI events
 *
 */
sealed class ArchivingUIEvent {

    object Back : ArchivingUIEvent()

    object Apply : ArchivingUIEvent()

    data class ArchivingDone(val path: String) : ArchivingUIEvent()

    data class ArchivingStart(val path: String) : ArchivingUIEvent()

    /**
     * Neither value is range-checked here, so a percentage outside 0 to 100 passes through
     * unchanged.
     */
    data class Progress(val percentage: Int, val currentIndex: Int) : ArchivingUIEvent()

    data class PasswordChanged(val password: String) : ArchivingUIEvent()

    data class PasswordHiddenChanged(val value: Boolean) : ArchivingUIEvent()

    data class FileNameChanged(val name: String) : ArchivingUIEvent()

    data class MethodSelected(val method: ArchingCompressionMethod) : ArchivingUIEvent()

    data class FormatSelected(val format: ArchivingFormatInfo) : ArchivingUIEvent()

    object SplitChanged : ArchivingUIEvent()

    data class SplitTypeChanged(val type: SplitType) : ArchivingUIEvent()

    data class SplitSizeChanged(val size: Long) : ArchivingUIEvent()

    data class RemoveFilesChanged(val value: Boolean) : ArchivingUIEvent()

    data class PasswordEnabledChanged(val value: Boolean) : ArchivingUIEvent()

    data class LevelSelected(val level: ArchivingCompressionLevel) : ArchivingUIEvent()

    object OpenSelectPathDialog : ArchivingUIEvent()

    /**
     * The path is nullable, so handlers must accept a close that carries no path.
     */
    data class CloseSelectPathDialog(val path: String?) : ArchivingUIEvent()

    /**
     * Grouping Close and Hide under this nested sealed type lets a handler match both with one
     * is-check.
     */
    sealed class ProgressDialog : ArchivingUIEvent() {

        object Close : ProgressDialog()

        object Hide : ProgressDialog()
    }

    object DialogShare : ArchivingUIEvent()

    object DialogDismiss : ArchivingUIEvent()
}
