package app.ui.onboard.themed2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvents

// This excerpt of the onboarding themed-2 view holds a rectangle with a circle
// drawn over it, and small click and state helpers used by the themed pages.

@Composable
private fun RectWithCircle(
    modifier: Modifier = Modifier,
    rectColor: Color = Color.Black,
    circleBrush: Brush,
    circleBias: BiasAlignment = BiasAlignment(0f, -0.4f)
) {
    Box(modifier, contentAlignment = Alignment.Center) {
        // The rectangle is painted both before and after the blur, so one copy stays sharp while
        // the other spreads past the box edges as a soft glow.
        Box(
            Modifier.fillMaxSize(0.9f)
                .background(rectColor, RoundedCornerShape(20.dp))
                .blur(20.dp, BlurredEdgeTreatment.Unbounded)
                .background(rectColor, RoundedCornerShape(20.dp))
        )
        // Size is taken from height first: in a 300×400 box the circle gets 260 dp, which fits
        // within 90% of width (270). The default bias puts it above centre.
        Box(
            modifier = Modifier.fillMaxWidth(0.9f)
                .fillMaxHeight(0.65f)
                .aspectRatio(1f, matchHeightConstraintsFirst = true)
                .align(circleBias)
                .background(circleBrush, CircleShape)
        )
    }
}

private fun onboardThemed2Theme6LinkClick(
    onEvent: (PaywallEvents) -> Unit,
    data: PaywallData,
    index: Int,
) {
    // Only index 0 opens privacy; any other index, including negatives, sends terms.
    when (index) {
        0 ->
            onEvent(PaywallEvents.PrivacyClicked(data))

        else ->
            onEvent(PaywallEvents.TermsClicked(data))
    }
}

private fun onboardThemed2Theme6ContinueClick(
    index: Int,
    onEvent: (PaywallEvents) -> Unit,
    data: PaywallData,
) {
    // Index 0 sends Consent first. Continue is always sent, and always last.
    when (index) {
        0 ->
            onEvent(PaywallEvents.Consent(data))
    }
    onEvent(PaywallEvents.Continue(data))
}

private fun onboardThemed2Theme1Alpha(shown: State<Float>): Float =
        shown.value
