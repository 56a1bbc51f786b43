/*
 * An immutable snapshot of the settings screen; copy() produces updated states.
 */
package app.ui.screens.settings.settings

data class SettingsUIState(
    val usageStorage:Float=0f,
    val totalStorage:Float=0f,
    val language:ArchiverLanguage=ArchiverLanguage.Russian,
    val isLanguageComboBoxOpen:Boolean=false,
    val sdCardStorage: StorageData?=null,
    val selectedLanguage: SettingLanguage=SettingLanguage.RU,
    val languages:List<SettingLanguage> = emptyList()
    ) {
    /**
     * Recomputed on every construction or copy(). For example, 30f of 120f gives 0.25f, and a zero
     * total gives 0f, so there is no division by zero.
     */
    val percentUsageStorage:Float=
        if(totalStorage!=0f) usageStorage/totalStorage else 0f
}
