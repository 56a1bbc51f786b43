/*
 * Renders a string whose bracketed sections appear in a span style, either as plain styling or as
 * clickable links. It scans for bracket pairs and records each range with its order index. It then
 * strips every bracket and shifts each range left by two for every earlier pair, so the ranges
 * land on the stripped text.
 */
package shared.compose

import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString

/**
 * Shows [text] with every `[...]` section rendered in [spanStyle] (brackets removed).
 * When [onSpanClicked] is set, each section becomes clickable and reports its index.
 */
@Composable
fun SpanText(
    modifier: Modifier = Modifier,
    text: String,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = TextStyle.Default,
    spanStyle: SpanStyle = SpanStyle(color = Color.Blue),
    autoSize: TextAutoSize? = null,
    onSpanClicked: ((spanIndex: Int) -> Unit)? = null,
) {
    val annotatedString = remember(text, onSpanClicked, spanStyle, style.fontSize) {
        buildAnnotatedString {
            val ranges = mutableListOf<Pair<IntRange, Int>>()
            var cur = 0
            var cnt = 0
            while (true) {
                // Scanning stops at the first '[' that has no later ']'.
                val u = text.indexOf("[", cur)
                if (u == -1) break
                val u2 = text.indexOf("]", u)
                if (u2 == -1) break

                ranges += (u..u2 to (cnt++))

                cur = (u2 + 1)
            }

            val finalText = text.replace("[", "").replace("]", "")
            append(finalText)

            // Each preceding bracket pair shifts later positions left by two characters
            var corrector = 0
            // For "a[bc]d[e]" the ranges are 1..4 and 6..8, and the stripped text is "abcde". The
            // first maps to 1 until 3 ("bc"), and the second, corrected by 2, maps to 4 until 5
            // ("e"); end indices are exclusive.
            ranges.forEach { (range, idx) ->
                val s = range.first - corrector
                val e = range.last - corrector - 1
                if (onSpanClicked != null) {
                    // The callback reports the section's order index, counting from zero.
                    addLink(LinkAnnotation.Clickable("URL", TextLinkStyles(style = spanStyle)) {
                        onSpanClicked(idx)
                    }, s, e)
                } else {
                    addStyle(spanStyle, s, e)
                }
                corrector += 2
            }

            // Spans the whole stripped text with the style's font size.
            addStyle(SpanStyle(fontSize = style.fontSize), 0, finalText.length)
        }
    }

    BasicText(
        modifier = modifier,
        text = annotatedString,
        style = style,
        maxLines = maxLines,
        autoSize = autoSize,
    )
}
