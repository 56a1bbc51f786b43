/*
 * Shrinks text until it fits. Each layout pass that reports visual overflow lowers the font size
 * by one step, and that state change triggers another composition. This repeats until the text
 * fits or the next step would fall below the minimum. Drawing stays off until a pass is accepted,
 * so the oversized sizes in between never reach the screen. AutoSizeText only turns a plain string
 * and an optional alignment into a call to the clickable variant.
 */
package app

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Text starts at max and shrinks by step until it fits its bounds and maxLines, but not below min.
 */
data class FontSizeRange(val min: TextUnit, val max: TextUnit = min, val step: TextUnit = 1.sp)

@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    fontSizeRange: FontSizeRange,
    style: TextStyle = TextStyle.Default,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
) = AutoSizeClickableText(
    AnnotatedString(text), fontSizeRange, modifier, maxLines,
    if (textAlign == null) style else style.copy(textAlign = textAlign)
)

/**
 * onClick gets the character offset under the tap.
 */
@Composable
fun AutoSizeClickableText(
    text: AnnotatedString,
    fontSizeRange: FontSizeRange,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = TextStyle.Default,
    onClick: ((Int) -> Unit)? = null,
) {
    /**
     * Both values are keyed on text and range, so a new text starts again from max and hidden,
     * instead of keeping the last shrunken size.
     */
    var fontSize by remember(text, fontSizeRange) { mutableStateOf(fontSizeRange.max) }
    var fits by remember(text, fontSizeRange) { mutableStateOf(false) }
    var layout by remember { mutableStateOf<TextLayoutResult?>(null) }
    val tap = if (onClick == null) Modifier else Modifier.pointerInput(onClick) {
        detectTapGestures { position -> layout?.let { onClick(it.getOffsetForPosition(position)) } }
    }
    /**
     * Example with max 20.sp, min 14.sp and step 2.sp. Overflow at 20, 18 and 16 moves the size to
     * 18, 16 and 14. At 14, smaller is 12, which is below min, so fits becomes true and the text
     * is drawn at 14 even though it still overflows.
     */
    BasicText(
        text,
        modifier.drawWithContent { if (fits) drawContent() }.then(tap),
        style = style.copy(fontSize = fontSize),
        maxLines = maxLines,
        onTextLayout = {
            layout = it
            val smaller = fontSize.value - fontSizeRange.step.value
            if (it.hasVisualOverflow && smaller >= fontSizeRange.min.value) fontSize = smaller.sp
            else fits = true
        }
    )
}
