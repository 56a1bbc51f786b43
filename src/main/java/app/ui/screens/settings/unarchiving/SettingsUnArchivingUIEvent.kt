/*
 * Events the un-archiving settings screen can send: each data class carries the new value for one
 * setting, and BackClicked carries none.
 */
package app.ui.screens.settings.unarchiving

import app.utils.ApplyFileChange

sealed class SettingsUnArchivingUIEvent {
	data class FileReplacementConfirmation(val value: ApplyFileChange) : SettingsUnArchivingUIEvent()
	data class ArchiveSaveFolder(val value: String) : SettingsUnArchivingUIEvent()
	data class UnpackIntoPacksWithNameArchive(val value: Boolean) : SettingsUnArchivingUIEvent()
	data class EachArchiveOwnFolder(val value: Boolean) : SettingsUnArchivingUIEvent()
	data class LeaveCorruptedFiles(val value: Boolean) : SettingsUnArchivingUIEvent()
	data class UnicodeNameEncoding(val value: String) : SettingsUnArchivingUIEvent()
	data class ShareWindowAfterArchiving(val value: Boolean) : SettingsUnArchivingUIEvent()
	/**
	 * A singleton object, since going back needs no payload, so every BackClicked is the same
	 * instance.
	 */
	object BackClicked : SettingsUnArchivingUIEvent()
}
