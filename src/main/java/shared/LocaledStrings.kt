package shared

import org.json.JSONObject
import java.util.Locale

/**
 * Remote texts by language: {"en": {"key": "text", ...}, "de": {...}}. A key missing in the
 * asked language falls back to English.
 */
class LocaledStrings(private val strings: Map<String, Map<String, String>>) {
    fun getString(key: String, locale: Locale): String? =
        strings[locale.language]?.get(key) ?: strings["en"]?.get(key)

    companion object {
        /** Null for an empty or invalid JSON. */
        fun fromJson(json: String): LocaledStrings? = try {
            val root = JSONObject(json)
            LocaledStrings(root.keys().asSequence().associateWith { lang ->
                val texts = root.getJSONObject(lang)
                texts.keys().asSequence().associateWith { texts.getString(it) }
            })
        } catch (e: Exception) {
            null
        }
    }
}
