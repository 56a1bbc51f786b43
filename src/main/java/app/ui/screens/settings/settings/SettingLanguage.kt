/*
 * Lists the selectable languages. Each entry pairs a display name with a short code for locale and
 * translation use. The companion object exposes every entry as a list, in declaration order.
 */
package app.ui.screens.settings.settings

/**
 *All Languages supported for translation
 *
 * @param language full languages names
 * @param value short values for locale and translate usages
 */

enum class SettingLanguage(val language: String, val value: String) {
    /**
     * Default is declared first, so it is also the first item of SettingsLanguages.
     */
    Default("", ""),
    EN("English", "en"),
    AR("عرب", "ar"),
    HU("Magyar", "hu"),
    VI("Tiếng Việt", "vi"),
    EL("Ελληνικά", "el"),
    DA("Dansk", "da"),
    /**
     * "iw" is Java's legacy locale code for Hebrew, which Locale still accepts.
     */
    HE("עִברִית", "iw"),
    /**
     * "in" is Java's legacy locale code for Indonesian.
     */
    ID("Bahasa Indonesia", "in"),
    ES("Español", "es"),
    IT("Italiano", "it"),
    CA("Català", "ca"),
    ZH("中国人", "zh"),
    KO("한국인", "ko"),
    MS("Melayu", "ms"),
    DE("Deutsch", "de"),
    NL("Nederlands", "nl"),
    NO("Norsk", "no"),
    PL("Polski", "pl"),
    PT("Português", "pt"),
    RO("Română", "ro"),
    RU("Русский", "ru"),
    SK("Slovenský", "sk"),
    TH("ภาษาไทย", "th"),
    TR("Türkçe", "tr"),
    UK("Українська", "uk"),
    FI("Suomalainen", "fi"),
    FR("Français", "fr"),
    HI("हिंदी", "hi"),
    HR("Hrvatski", "hr"),
    CS("Čeština", "cs"),
    SV("Svenska", "sv"),
    JA("日本", "ja");

    companion object {
        /**
         * This list is built once, when the companion object initializes.
         */
        val SettingsLanguages = values().toList()
    }
}
