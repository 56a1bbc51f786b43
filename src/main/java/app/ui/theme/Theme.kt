/*
 * Picks the Material colors and the app's own color palette for the whole UI from the theme held
 * in SettingsThemeViewModel state. For AppTheme.Default it falls back to the system dark setting.
 * ArchiverFileManagerTheme collects that state and maps the theme to a Material palette and a
 * matching ArchiverColorPalette. It publishes the custom palette through ArchiverColors and then
 * wraps content in MaterialTheme. Composables read the custom palette through
 * MaterialTheme.myColors; outside this provider they get the local's default, archiverLight.
 */
package app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import app.ui.screens.settings.theme.SettingsThemeViewModel
import app.utils.AppTheme

private val DarkColorPalette = darkColors(
    primary = Purple200,
    primaryVariant = Purple700,
    secondary = Teal200
)

private val LightColorPalette = lightColors(
    primary = Purple500,
    primaryVariant = Purple700,
    secondary = Teal200
)

/**
 * Keeps every default of ArchiverColorPalette, while archiverDark overrides ten of its parameters.
 */
val archiverLight = ArchiverColorPalette()

val archiverDark = ArchiverColorPalette(
    background = DarkBg,
    backgroundOnSecondary = DarkBgSecondary,
    textPrimary = Color.White,
    textSecondary = LightTextDark,
    textPrimary90 = Color.White,
    textOnSecondary = Color.White,
    backgroundPrimary = DarkBg,
    backgroundSecondary = DarkBgSecondary,
    imageColorTint = IconTintSecondary,
    imageColorTintSecondary = IconTintSecondary,
)

/**
 * Because this is compositionLocalOf, readers of current recompose when the provided palette
 * changes, for example when the setting moves from Day to Night.
 */
val ArchiverColors: ProvidableCompositionLocal<ArchiverColorPalette> = compositionLocalOf { archiverLight }

val MaterialTheme.myColors: ArchiverColorPalette
    @Composable
    get() = ArchiverColors.current

@Composable
fun ArchiverFileManagerTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    viewModel: SettingsThemeViewModel = hiltViewModel(),
    content: @Composable () -> Unit
) {
    // darkTheme counts only for AppTheme.Default, while Day and Night ignore the system setting.
    val state = viewModel.state.collectAsState()

    // This block and the next must branch on the same theme value so the two palettes stay in
    // step; Night yields DarkColorPalette together with archiverDark.
    val colors = when (state.value.theme) {
        AppTheme.Day -> LightColorPalette
        AppTheme.Night -> DarkColorPalette
        AppTheme.Default -> {
            if (darkTheme) DarkColorPalette else LightColorPalette
        }
    }

    val archiverColors = when (state.value.theme) {
        AppTheme.Day -> archiverLight
        AppTheme.Night -> archiverDark
        AppTheme.Default -> {
            if (darkTheme) archiverDark else archiverLight
        }
    }

    // The provider sits outside MaterialTheme, so content sees both the custom palette and the
    // Material colors.
    CompositionLocalProvider(ArchiverColors provides archiverColors) {
        MaterialTheme(
            colors = colors,
            typography = Typography,
            shapes = Shapes,
            content = content
        )
    }
}
