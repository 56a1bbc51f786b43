/*
 * Holds the set of colors read by the app's own theme. Each non-null default gives the light look,
 * while the two nullable image tints default to null.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color

class ArchiverColorPalette(
    val background: Color = Color.White,
    val backgroundOnSecondary: Color = Color.White,
    val textPrimary: Color = Color.Black,
    val textSecondary: Color = LightText,
    val textPrimary90: Color = Black90,
    val textOnSecondary: Color = SecondaryText2,
    val backgroundPrimary: Color = Color.White,
    val backgroundSecondary: Color = LightBg,
    val imageColorTint: Color? = null,
    val imageColorTintSecondary: Color? = null,
)
