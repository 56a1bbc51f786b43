/*
 * Defines the app's text styles: a Material Typography that sets only body1, plus standalone
 * TextStyle values grouped by size and weight. Only Typography is passed to MaterialTheme, in
 * ArchiverFileManagerTheme. The other styles take effect only where code applies them directly.
 * The standalone styles set no font family.
 */
package app.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Set of Material typography styles to start with
val Typography = Typography(
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp
    )
)


/**
 * titleMedium, titleT2Medium and h6 hold the same values (20sp, 24sp line height, Medium) but are
 * separate objects. Editing one leaves the others unchanged.
 */
val titleMedium = TextStyle(
    fontSize = 20.sp,
    lineHeight = 24.sp,
    fontWeight = FontWeight.Medium
)

val titleT1 = TextStyle(
    fontSize = 24.sp,
    lineHeight = 28.sp,
    fontWeight = FontWeight.Bold
)

val titleT2Medium = TextStyle(
    fontSize = 20.sp,
    lineHeight = 24.sp,
    fontWeight = FontWeight.Medium
)

/**
 * captionMedium and captionC1 differ only in weight. The same Medium/Normal pairing holds for
 * bodyB2Medium/bodyB2 and for bodyB1Medium/bodyB1.
 */
val captionMedium = TextStyle(
    fontSize = 13.sp,
    lineHeight = 16.sp,
    fontWeight = FontWeight.Medium
)

val captionC1 = TextStyle(
    fontSize = 13.sp,
    lineHeight = 16.sp,
    fontWeight = FontWeight.Normal
)

val bodyB2Medium = TextStyle(
    fontSize = 15.sp,
    lineHeight = 18.sp,
    fontWeight = FontWeight.Medium
)

val bodyB2 = TextStyle(
    fontSize = 15.sp,
    lineHeight = 18.sp,
    fontWeight = FontWeight.Normal
)


/**
 * The B1 styles are larger than the B2 ones (17sp against 15sp), although B1 is the lower number.
 */
val bodyB1Medium = TextStyle(
    fontSize = 17.sp,
    lineHeight = 20.sp,
    fontWeight = FontWeight.Medium
)

val bodyB1 = TextStyle(
    fontSize = 17.sp,
    lineHeight = 20.sp,
    fontWeight = FontWeight.Normal
)


val h6 = TextStyle(
    fontSize = 20.sp,
    lineHeight = 24.sp,
    fontWeight = FontWeight.Medium
)

/**
 * button is the only SemiBold style in this file.
 */
val button = TextStyle(
    fontSize = 15.sp,
    lineHeight = 18.sp,
    fontWeight = FontWeight.SemiBold
)

/**
 * label is the smallest style here, 11sp on a 13sp line.
 */
val label = TextStyle(
    fontSize = 11.sp,
    lineHeight = 13.sp,
    fontWeight = FontWeight.Normal
)

/**
 * RateCaption, at 28sp on a 36sp line, is the largest style in this file.
 */
val RateCaption = TextStyle(
    fontSize = 28.sp,
    lineHeight = 36.sp,
    fontWeight = FontWeight.Bold
)

val RateDescription = TextStyle(
    fontSize = 16.sp,
    lineHeight = 18.sp,
    fontWeight = FontWeight.Normal
)

val RateButton = TextStyle(
    fontSize = 16.sp,
    lineHeight = 22.sp,
    fontWeight = FontWeight.Bold
)
