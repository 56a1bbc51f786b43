package app.ui.onboard.themed2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import shared.compose.animation.CountAnimatedElement
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvents

@Composable
private fun Top(
    brush: Brush, list: List<PageData>, currentPage: Int, modifier: Modifier = Modifier, circleBiasY: Float
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Drawn before the image so it sits beneath it; circleBiasY runs from -1 (top) to 1
        // (bottom), horizontally centred.
        RectWithCircle(modifier = Modifier.fillMaxSize(), brush = brush, alignment = BiasAlignment(0f, circleBiasY))

        // Each index passed to the content must fall inside list, or list[it] throws.
        CountAnimatedElement(totalCount = list.size, currentCount = currentPage, animationDurationMillis = 1500) {
            Image(
                painter = painterResource(list[it].imageRes), contentDescription = null, modifier = Modifier.fillMaxSize()
            )
        }
    }
}

private fun onLegalClick(onEvent: (PaywallEvents) -> Unit, data: PaywallData, index: Int) {
    // Only index 0 opens privacy; every other value, including negative or out-of-range ones,
    // opens terms.
    when (index) {
        0 -> onEvent(PaywallEvents.PrivacyClicked(data))
        else -> onEvent(PaywallEvents.TermsClicked(data))
    }
}

// Index 0 records consent before continuing.
private fun onConsentContinue(index: Int, onEvent: (PaywallEvents) -> Unit, data: PaywallData) {
    if (index == 0) onEvent(PaywallEvents.Consent(data))
    onEvent(PaywallEvents.Continue(data))
}
