/*
 * Shared color and gradient constants for the theme. Each `Color(0x...)` value is ARGB, with alpha
 * in the top byte. For example, `0x80` is 128/255, which is about 50% opacity, and `0x1F` is about
 * 12%.
 */
package app.ui.theme

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

val DarkBg = Color(0xFF121212)
val DarkBgSecondary = Color(0xFF212121)
val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)
/**
 * The value is black at 0x80 alpha, so it draws at half opacity.
 */
val LightText = Color(0x80000000)
val Black90 = Color(0xE6000000)
val LightBg = Color(0xFFF5F5F5)
val white12 = Color(0x1F000000)
val opacity32 = Color(0x52000000)
val LightGreen = Color(0xFF4CAF50)
val lightGreen20 = Color(0x334CB04F)
val lightGreenOp32 = Color(0x524CB04F)
val lightGray = Color(0xFFAEAEB2)
val green = Color(0xFF4CAF50)
val backgroundGreen = Color(0x334CB04F)
val lightGray2 = Color(0xFFF5F5F5)
val SecondaryText2 = Color(0xFF1A1C1E)
val greenRateBtnBackground = Color(0xFF45ED55)
val outlinedBorderColor = Color(0xFFAEAEB2)
/**
 * Refers to `green`, so both names hold the same color value.
 */
val outlinedBorderColorGreen = green
val errorColor = Color(0xFFE32D2D)
val LightTextDark = Color(0x80FFFFFF)
val IconTintSecondary = Color(0xFFDADADA)
val iconApkColor = Color(0xFFF4511E)
val iconArchiveColor = Color(0xFFFF9800)
val iconDocumentsColor = Color(0xFF4054B2)
val iconMediaColor = Color(0xFF673AB7)
val iconArchiveOrange = Color(0xFFFF9800)
val iconArchiveOrange50 = Color(0x80FF9800)
val iconExtractYellow = Color(0xFFFFD600)
val iconExtractYellow50 = Color(0x80FFD600)

/**
 * An infinite start y resolves to the bottom edge of the drawn area, so this gradient runs
 * vertically from the first color at the bottom to the second at the top.
 */
val RateBackground = Brush.linearGradient(
    listOf(
        Color(0xFF0D71C5),
        Color(0xFF2196F3)
    ),
    start = Offset(0f, Float.POSITIVE_INFINITY),
    end = Offset(0f, 0f)
)

/**
 * No offsets are given, so the defaults apply and the gradient runs diagonally from the top-left
 * corner to the bottom-right.
 */
val Rate2BtnBackground = Brush.linearGradient(
    listOf(
        Color(0xFF20E20F),
        Color(0xFF79BAEA)
    )
)

/**
 * Without explicit stops the three colors are spaced evenly, and because the last two match, the
 * second color fills the whole second half.
 */
val Rate4BtnBackground = Brush.linearGradient(
    listOf(
        Color(0xFF4FFFC0),
        Color(0xFF54DEE7),
        Color(0xFF54DEE7)
    )
)
