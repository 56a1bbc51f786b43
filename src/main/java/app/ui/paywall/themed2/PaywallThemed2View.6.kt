package app.ui.paywall.themed2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.AppRC
import app.R
import shared.compose.sp

@Composable
fun NoPaymentText(
    modifier: Modifier = Modifier,
    textColor: Color = Color.White,
    customNoPaymentText: String? = null
) {
    Row(
        modifier = modifier,
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The text beside the icon carries the meaning, so the icon has no content description.
        Image(
            painter = painterResource(R.drawable.check_no_payments),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 2.dp)
                .size(20.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        val configuration = LocalConfiguration.current
        val fontSize = when {
            // Breakpoints are inclusive and use screen height, not width: 600dp gives 17, 601 to
            // 800 gives 19, anything taller gives 21.
            configuration.screenHeightDp <= 600 -> 17.dp  // Small screen
            configuration.screenHeightDp <= 800 -> 19.dp  // Medium screen
            else -> 21.dp  // Large screen
        }
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            // Only null falls back to the resource string; an empty custom string is shown as is.
            val realText = customNoPaymentText ?: stringResource(R.string.no_payment_required_now)
            Text(
                text = realText,
                style = TextStyle(
                    fontWeight = FontWeight.W400,
                    fontSize = fontSize.sp,
                    color = textColor
                )
            )
        }
    }
}

@Composable
fun OneProductPriceText(
    priceAlpha: Float,
    priceText: String,
    priceSize: androidx.compose.ui.unit.TextUnit
) {
    val configuration = LocalConfiguration.current
    // The same flag also switches the weight to W300, so size and weight change together.
    val showNoPayment = AppRC.rcPaywallShowNoPayment.get()
    Text(
        text = priceText,
        modifier = Modifier
            .fillMaxWidth(0.6f)
            .alpha(priceAlpha),
        style = TextStyle(
            color = Color.White,
            fontSize = if (showNoPayment) {
                // Price text shrinks only when the no-payment flag is on, making room for that
                // line: priceSize 28 becomes 21 at 600dp tall or less and 27 otherwise.
                if (configuration.screenHeightDp <= 600) (priceSize.value - 7f).sp  // Even smaller for small screens
                else (priceSize.value - 1f).sp  // Slightly smaller for normal screens
            } else priceSize,
            textAlign = TextAlign.Center,
            fontWeight = if (showNoPayment) FontWeight.W300
            else FontWeight.Normal,
            lineBreak = LineBreak.Heading,
        )
    )
}
