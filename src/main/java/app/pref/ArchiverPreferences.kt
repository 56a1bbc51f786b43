/*
 * Keeps the app's user settings (theme, language, two notification switches and an unarchived
 * flag) in a Preferences DataStore. Each setting is read as a Flow mapped from dataStore.data, so
 * collectors get a fresh value after every write. Each is written by a suspend function that calls
 * dataStore.edit, and both sides share only the companion's keys.
 */
package app.pref

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.utils.AppTheme
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ArchiverPreferences @Inject constructor(private val dataStore: DataStore<Preferences>) {
    /**
     * A flag never written reads as false, because comparing null with true gives false.
     */
    private val isUnArchivedFlow: Flow<Boolean> =
        dataStore.data.map { it[UNARCHIVED_KEY] == true }

    /**
     * Null both when no theme was saved and when AppTheme.getByValue returns null for the stored
     * number.
     */
    val theme: Flow<AppTheme?> =
        dataStore.data.map { it[THEME_KEY]?.let { value -> AppTheme.getByValue(value) } }

    suspend fun setTheme(theme: AppTheme) {
        dataStore.edit {
            it[THEME_KEY] = theme.value
        }
    }

    /**
     * Null is kept here, so callers can tell "never set" apart from false.
     */
    val showNotificationExtractWorker: Flow<Boolean?> =
        dataStore.data.map { it[SHOW_NOTIFICATION_EXTRACT_WORKER] }

    suspend fun showNotificationExtractWorker(show: Boolean) {
        dataStore.edit {
            it[SHOW_NOTIFICATION_EXTRACT_WORKER] = show
        }
    }

    val showNotificationCompressWorker: Flow<Boolean?> =
        dataStore.data.map { it[SHOW_NOTIFICATION_COMPRESS_WORKER] }

    suspend fun showNotificationCompressWorker(show: Boolean) {
        dataStore.edit {
            it[SHOW_NOTIFICATION_COMPRESS_WORKER] = show
        }
    }

    /**
     * Gives "en" until a language is saved.
     */
    val appLanguage: Flow<String> =
        dataStore.data.map { it[APP_LANGUAGE_KEY] ?: "en" }

    suspend fun appLanguage(language: String) {
        dataStore.edit {
            it[APP_LANGUAGE_KEY] = language
        }
    }

    fun isUnArchivedFlow(): Flow<Boolean> = isUnArchivedFlow

    suspend fun setIsUnArchived(isUnArchived: Boolean) {
        dataStore.edit {
            it[UNARCHIVED_KEY] = isUnArchived
        }
    }

    /**
     * Writes false instead of removing the key, which readers of isUnArchivedFlow see the same as
     * an absent key.
     */
    suspend fun resetUnArchived() {
        dataStore.edit {
            it[UNARCHIVED_KEY] = false
        }
    }

    /**
     * DataStore saves values under these name strings, so renaming a key leaves values saved
     * earlier unread.
     */
    companion object {
        private val UNARCHIVED_KEY = booleanPreferencesKey("UNARCHIVED_KEY")
        private val THEME_KEY = intPreferencesKey("THEME_KEY")
        private val APP_LANGUAGE_KEY = stringPreferencesKey("APP_LANGUAGE_KEY")
        private val SHOW_NOTIFICATION_EXTRACT_WORKER =
            booleanPreferencesKey("SHOW_NOTIFICATION_EXTRACT_WORKER")
        private val SHOW_NOTIFICATION_COMPRESS_WORKER =
            booleanPreferencesKey("SHOW_NOTIFICATION_COMPRESS_WORKER")
    }
}
