/*
 * Keeps the app language as a code plus the system locale captured at init. init loads the saved
 * code and applies it to the application context; initForContext applies it to each new context
 * and remembers it if it is an activity; setCurrentLocale saves a new code and applies it to both.
 * Without init the application context is null, so setCurrentLocale neither saves nor applies to
 * it. apply sets the JVM default locale and rewrites the context's resource configuration.
 */
package shared.translates

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * The app language: an empty code follows the system. The choice is kept in prefs "locales".
 */
object Locales {
    class LocaleItem(val code: String, val originalName: String?, val flagRes: Int = -1)

    val localesList = listOf(
        "en", "ar", "hu", "vi", "el", "da", "iw", "in", "es", "it", "ca", "zh", "ko", "ms", "de", "nl",
        "no", "pl", "pt", "ro", "ru", "sk", "th", "tr", "uk", "fi", "fr", "hi", "hr", "cs", "sv", "ja"
    ).map { code ->
        val locale = Locale(code)
        /**
         * Each name is the language in its own language with the first letter uppercased, so "de"
         * gives "Deutsch".
         */
        LocaleItem(code, locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) })
    }

    private var appContext: Context? = null
    private var lastActivity = WeakReference<Activity>(null)
    private var systemLocale: Locale = Locale.getDefault()
    private var code = ""

    val currentLocale: Locale get() = if (code.isEmpty()) systemLocale else Locale(code)

    fun getCurrentLocaleCode(): String = code.ifEmpty { systemLocale.language }

    fun init(context: Context) {
        appContext = context.applicationContext
        // Captured before apply below rewrites the configuration.
        systemLocale = context.resources.configuration.locales[0]
        code = prefs(context).getString("code", "") ?: ""
        apply(context.applicationContext)
    }

    fun initForContext(context: Context) {
        if (context is Activity) lastActivity = WeakReference(context)
        apply(context)
    }

    /** Stores the code and applies it to the app and to the last activity, which is recreated. */
    fun setCurrentLocale(code: String) {
        this.code = code
        appContext?.let {
            prefs(it).edit().putString("code", code).apply()
            apply(it)
        }
        // The activity is recreated only when its configuration actually changed, so choosing the
        // language already shown does not restart it.
        lastActivity.get()?.let { if (apply(it)) it.recreate() }
    }

    private fun prefs(context: Context) = context.getSharedPreferences("locales", Context.MODE_PRIVATE)

    /** True when the context's locale changed. */
    private fun apply(context: Context): Boolean {
        val locale = currentLocale
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        if (config.locales[0] == locale) return false
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
        return true
    }
}
