/*
 * Returns the palette that ArchiverColors provides at the current point of composition, so it can
 * only be read from composable code.
 */
package app.ui.theme

import androidx.compose.runtime.Composable

object ArchiverFileManagerTheme {
    val colors: ArchiverColorPalette
        @Composable
        get() = ArchiverColors.current
}
