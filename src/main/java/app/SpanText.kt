/*
 * Renders text whose bracketed segments become styled, clickable spans, with the brackets
 * stripped. Each segment gets spanStyle and a "URL" annotation holding its zero-based order. Taps
 * map the clicked offset back to that order for onSpanClicked.
 */
package app

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle

@Composable
fun SpanText(
    modifier: Modifier = Modifier,
    text: String,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = TextStyle.Default,
    spanStyle: SpanStyle = SpanStyle(color = Color.Blue),
    fontSizeRange: FontSizeRange? = null,
    onSpanClicked: ((Int) -> Unit)? = null
) {
    val annotatedString = remember(text) {
        AnnotatedString.Builder().also {
            // copy text and remove [ and ] but keep links
            var logoCount = 0
            // The next "[" search starts here, so segments already processed are skipped.
            var currentIndex = 0
            var updatedText = text
            while (true) {
                // A "[" with no later "]" ends the loop, so that bracket and the rest stay as
                // plain text.
                val openBracketsIndex = updatedText.indexOf("[", currentIndex)
                if (openBracketsIndex == -1) {
                    break
                }
                val closeBracketsIndex = updatedText.indexOf("]", openBracketsIndex)
                if (closeBracketsIndex == -1) {
                    break
                }

                // For "a [b] c", "[" is at 2 and "]" at 4; removing "[" shifts "]" to 3, and
                // removing that leaves "a b c" with a span over [2, 3), the letter b.
                updatedText = updatedText.replaceRange(openBracketsIndex, openBracketsIndex + 1, "")
                val index = closeBracketsIndex - 1
                currentIndex = index
                updatedText = updatedText.replaceRange(index, closeBracketsIndex, "")
                it.addStyle(spanStyle, openBracketsIndex, index)
                // The item is the span counter as a string, so the first segment reports 0 and the
                // second reports 1.
                it.addStringAnnotation("URL", logoCount.toString(), openBracketsIndex, index)
                logoCount += 1
            }
            it.append(updatedText)
            val fontSpanStyle = SpanStyle(fontSize = style.fontSize)
            it.addStyle(fontSpanStyle, 0, updatedText.length)
        }.toAnnotatedString()
    }

    // A non-null fontSizeRange selects the auto-sizing text; otherwise the elvis falls back to
    // ClickableText.
    fontSizeRange?.let {
        AutoSizeClickableText(
            text = annotatedString,
            fontSizeRange = fontSizeRange,
            modifier = modifier,
            maxLines = maxLines,
            style = style,
            onClick = {
                annotatedString.getStringAnnotations(
                    tag = "URL",
                    start = it,
                    end = it
                )
                    .firstOrNull()?.let { annotation ->
                        // If the user clicks on a "URL" annotation, report its span index
                        val logoIndex = annotation.item.toIntOrNull()
                        // Non-numeric items are ignored, and nothing runs when onSpanClicked is
                        // null.
                        if (logoIndex != null) {
                            onSpanClicked?.invoke(logoIndex)
                        }
                    }
            }
        )
    } ?: ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = style,
        maxLines = maxLines,
    ) { pos ->
        annotatedString.getStringAnnotations(
            tag = "URL",
            start = pos,
            end = pos
        )
            .firstOrNull()?.let { annotation ->
                // If the user clicks on a "URL" annotation, report its span index
                val logoIndex = annotation.item.toIntOrNull()
                if (logoIndex != null) {
                    onSpanClicked?.invoke(logoIndex)
                }
            }
    }
}
