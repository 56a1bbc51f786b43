/*
 * Draws a centered, bold, uppercase paywall title in a Box, marking one phrase of it by wrapping
 * it in square brackets before handing the text, the base TextStyle and a SpanStyle in spansColor
 * to SpanText, which also gets the caller's autoSize.
 */
package shared.paywallComposables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign

import com.seldenex.shared.R

import java.util.Locale

import shared.compose.SpanText

@Composable
fun TitleStandard(
    modifier: Modifier = Modifier,
    autoSize: TextAutoSize,
    textColor: Color,
    spansColor: Color = textColor
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center // Center content
    ) {
        // Both strings are uppercased with Locale.ROOT so the phrase still matches inside the
        // title; every occurrence is bracketed, and if the phrase is absent replace leaves the
        // title unchanged.
        val span2 = stringResource(R.string.paywall_title3_2_span).uppercase(Locale.ROOT)

        SpanText(
            modifier = Modifier.wrapContentHeight(),
            text = stringResource(R.string.paywall_title3_2).uppercase(Locale.ROOT).replace(span2, "[$span2]"),
            style = TextStyle(
                color = textColor,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineBreak = LineBreak.Heading
            ),
            spanStyle = SpanStyle(color = spansColor),
            autoSize = autoSize
        )
    }
}
