/*
 * Immutable holder for file details; every field has a default, so it can be built with no
 * arguments.
 */
package app.ui.screens.dialogs.file_info

import org.threeten.bp.LocalDateTime

data class FileInfoUIState(
    val name: String = "",
    val type: String = "",
    val size: Long = 0,
    val lastModified: LocalDateTime = LocalDateTime.now(),
    val fs: String = "",
    val type_fs: String = "",
    val md5: String = "",
)
