/*
 * Renders a localized, centred block of small print through SpanText and hands clicks on its
 * styled spans back to the caller as an Int.
 */
package shared.paywallComposables

import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.seldenex.shared.R

import shared.compose.SpanText

/**
 * autoSize tries sizes from 15sp down to 1sp in 1sp steps and uses the largest that fits within
 * maxLines, which defaults to 2; spansColor falls back to textColor.
 */
@Composable
fun TermsText(
    modifier: Modifier = Modifier,
    textColor: Color,
    spansColor: Color = textColor,
    textResId: Int = R.string.paywall_smalltext,
    autoSize: TextAutoSize = TextAutoSize.StepBased(minFontSize = 1.sp, maxFontSize = 15.sp, stepSize = 1.sp),
    maxLines: Int = 2,
    onSpanClicked: (Int) -> Unit
) {
    SpanText(
        modifier,
        text = stringResource(textResId),
        maxLines = maxLines,
        style = TextStyle(color = textColor, textAlign = TextAlign.Center, lineBreak = LineBreak.Heading),
        spanStyle = SpanStyle(spansColor),
        autoSize = autoSize,
        onSpanClicked = onSpanClicked,
    )
}
