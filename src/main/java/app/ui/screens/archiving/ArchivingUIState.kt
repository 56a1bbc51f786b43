/*
 * Holds the archiving screen's settings and dialog flags as one immutable value that changes only
 * by copying it with new fields; the defaults describe a Zip archive at normal compression with no
 * password and no splitting.
 */
package app.ui.screens.archiving

import app.mivito.old.zee.ArchingCompressionMethod
import app.mivito.old.zee.ArchivingCompressionLevel
import app.mivito.old.zee.ArchivingFormatInfo

/**
 * The compressionMethod default is read from whichever archiveFormat is passed, because Kotlin
 * evaluates defaults in order; a format with empty Methods gives null.
 */
data class ArchivingUIState(
    val fileName: String = "",
    val filePath: String = "",
    val saveDirectoryPath: String = "",
    val archivingFormats: List<ArchivingFormatInfo> = ArchivingFormatInfo.folderFormats,
    val archiveFormat: ArchivingFormatInfo = ArchivingFormatInfo.Zip,
    val compressionLevel: ArchivingCompressionLevel? = ArchivingCompressionLevel.Normal,
    val compressionMethod: ArchingCompressionMethod? = archiveFormat.Methods.firstOrNull(),
    val passwordEnabled: Boolean = false,
    val password: String = "",
    val passwordHidden: Boolean = true,
    val removeFiles: Boolean = false,
    val split: Boolean = false,
    val splitType: SplitType = SplitType.MB,
    val splitSize: Long = 1L,
    val isSelectPathDialogOpen: Boolean = false,
    val isArchivingDialogOpen: Boolean = false,
    val archivingDialogData: ArchivingDialogData? = ArchivingDialogData(),
    val files: List<String>? = null
)
