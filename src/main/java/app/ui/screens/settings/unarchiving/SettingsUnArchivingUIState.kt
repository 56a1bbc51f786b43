/*
 * Immutable snapshot of the un-archiving settings shown on the screen.
 */
package app.ui.screens.settings.unarchiving

import app.utils.ApplyFileChange

/**
 * Defaults are SaveAndRename, empty folder and encoding strings, and every switch off.
 */
data class SettingsUnArchivingUIState(
	val fileReplacementConfirmation: ApplyFileChange = ApplyFileChange.SaveAndRename,
	val archiveSaveFolder: String = "",
	val unpackIntoPacksWithNameArchive: Boolean = false,
	val eachArchiveOwnFolder: Boolean = false,
	val leaveCorruptedFiles: Boolean = false,
	val unicodeNameEncoding: String = "",
	val shareWindowAfterUnArchiving: Boolean = false
)
