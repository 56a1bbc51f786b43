/*
 * Keeps a three-way day/night choice (auto, on, off) in private shared preferences, mirrors it in
 * a process-wide StateFlow and maps it onto AppCompat's default night mode. Setting the choice
 * commits it to preferences, then updates the flow, then optionally applies it. Reading reloads it
 * from preferences and syncs the flow. The Compose providers collect the flow and hand their
 * content a context whose configuration carries the chosen night mode, rebuilding that content on
 * each change.
 */
package shared.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_UNDEFINED
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.content.res.Resources
import androidx.activity.compose.LocalActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.flow.MutableStateFlow
import shared.compose.getActivity

/**
 * Stored values for the choice; any value other than NIGHT_ON or NIGHT_OFF is treated as
 * automatic.
 */
const val NIGHT_AUTO = 0
const val NIGHT_ON = 1
const val NIGHT_OFF = 2

/**
 * Starts as NIGHT_AUTO until the saved value is read or written, and every change recomposes the
 * collecting provider.
 */
val dayNightState = MutableStateFlow(NIGHT_AUTO)

fun isSystemNightMode(): Boolean {
    // Reads the system-wide resources, so the app's own night override does not change the answer;
    // undefined counts as day.
    val currentNightMode = Resources.getSystem().configuration.uiMode and UI_MODE_NIGHT_MASK
    return when (currentNightMode) {
        UI_MODE_NIGHT_NO -> false
        UI_MODE_NIGHT_YES -> true
        UI_MODE_NIGHT_UNDEFINED -> false
        else -> false
    }
}

fun isNight(context: Context): Boolean {
    // An explicit AppCompat mode wins; follow-system or any other mode falls back to the system
    // setting.
    return when (AppCompatDelegate.getDefaultNightMode()) {
        AppCompatDelegate.MODE_NIGHT_NO -> false
        AppCompatDelegate.MODE_NIGHT_YES -> true
        else -> isSystemNightMode()
    }
}

fun setDayNightThemeState(context: Context, state: Int, applyRightNow: Boolean = true) {
    // commit writes synchronously, so the value is stored before the flow changes and before
    // applyDayNightTheme reads it back.
    context.getSharedPreferences("shared.viewsUi.theme", Context.MODE_PRIVATE).edit()
        .putInt("state", state).commit()
    if (dayNightState.value != state) {
        dayNightState.value = state
    }
    if (applyRightNow) {
        applyDayNightTheme(context)
    }
}

fun getDayNightThemeState(context: Context): Int {
    val savedState =
        context.getSharedPreferences("shared.viewsUi.theme", Context.MODE_PRIVATE)
            .getInt("state", NIGHT_AUTO)
    // Reading also pushes the stored value into the flow, so observers catch up with what was
    // saved.
    if (dayNightState.value != savedState) {
        dayNightState.value = savedState
    }
    return savedState
}

fun applyDayNightTheme(context: Context) {
    applyDayNightTheme(context, getDayNightThemeState(context))
}

/**
 * For example, NIGHT_ON maps to MODE_NIGHT_YES, while 0 or an unknown value maps to following the
 * system.
 */
private fun applyDayNightTheme(context: Context, dayNightState: Int) {
    AppCompatDelegate.setDefaultNightMode(
        when (dayNightState) {
            NIGHT_ON -> AppCompatDelegate.MODE_NIGHT_YES
            NIGHT_OFF -> AppCompatDelegate.MODE_NIGHT_NO
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
    )
}

private fun resetDayNightTheme(context: Context) {
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
}

@SuppressLint("RestrictedApi")
@Composable
fun DayNightProvideResources(
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current

    // Loads the saved choice once, on first composition; the flow then emits it and the overload
    // below recomposes with it.
    LaunchedEffect(Unit) {
        getDayNightThemeState(context)
    }

    val dayNightState = dayNightState.collectAsState()
    DayNightProvideResources(
        dayNightState.value,
        content
    )
}

@SuppressLint("RestrictedApi")
@Composable
fun DayNightProvideResources(
    dayNightState: Int,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    val activity = getActivity()

    // Rebuilt only when the choice changes, on a copy of the current configuration whose uiMode is
    // assigned the chosen night value.
    val newContext = remember(dayNightState) {
        val conf = Configuration(context.resources.configuration)

        conf.uiMode = when (dayNightState) {
            NIGHT_ON -> UI_MODE_NIGHT_YES
            NIGHT_OFF -> UI_MODE_NIGHT_NO
            else -> {
                // In automatic mode it also returns AppCompat to following the system, then uses
                // the system's own night setting.
                resetDayNightTheme(context)
                if (isSystemNightMode()) UI_MODE_NIGHT_YES else UI_MODE_NIGHT_NO
            }
        }
        context.createConfigurationContext(conf)
    }

    // The content sees the themed context, while LocalActivity stays bound to the activity
    // returned by getActivity.
    CompositionLocalProvider(
        LocalContext provides newContext,
        @Suppress("LocalActivityError")
        LocalActivity provides activity
    ) {
        // Recreate the content whenever the theme state changes
        key(dayNightState) {
            content()
        }
    }
}
