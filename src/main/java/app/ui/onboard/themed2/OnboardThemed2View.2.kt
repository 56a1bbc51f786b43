package app.ui.onboard.themed2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.tooling.preview.Preview
import app.R
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallEvents
import shared.paywalls.data.PaywallState

@Composable
@Preview(widthDp = 400, heightDp = 1000, backgroundColor = 0x00000000)
private fun PreviewPage3(modifier: Modifier = Modifier) {
    val state = PaywallState(page = 3)
    OnboardThemed2Screen(modifier = modifier, theme = previewTheme, state = state, eventHandler = {})
}

/**
 * Picks the layout and colours for the given theme and skips the terms page when the config turns
 * it off.
 */
@Composable
fun OnboardThemed2Screen(
    modifier: Modifier = Modifier,
    theme: Int = 1,
    state: PaywallState = PaywallState(),
    data: PaywallData? = null,
    eventHandler: (PaywallEvent) -> Unit,
) {
    // Skip the terms page when the config turns it off.
    if (state.page == 0 && data?.config?.showTermsPage == false) {
        // data is non-null here, because a null data makes the check null rather than false and
        // the terms page still shows. The function draws nothing and sends Continue on each
        // composition of page 0.
        return run { eventHandler(PaywallEvents.Continue(data)) }
    }
    // An unknown theme value renders nothing and sends no event.
    return when (theme) {
        // state.page indexes circleBias and colors, so it must be a valid index into both or this
        // throws. Theme 2 differs from theme 1 only in showing back on pages 0 and 2.
        1, 2 -> OnboardThemed2_Theme1_4_6uKgQEM(
            modifier = modifier,
            data = data,
            page = state.page,
            pages = pagesData,
            hasBack = theme == 2 && (state.page == 0 || state.page == 2),
            circleBias = circleBias[state.page],
            brush1 = Brush.horizontalGradient(listOf(colors[state.page].first, colors[state.page].second)),
            brush2 = Brush.linearGradient(listOf(colors[state.page].first, colors[state.page].second)),
            nextBtnColor = Color(0xFFB9B9B9),
            eventHandler = eventHandler,
        )

        // Themes 3 and 4 use fixed colours on every page, but circleBias is still indexed by page.
        3 -> OnboardThemed2_Theme1_4_6uKgQEM(
            modifier = modifier,
            data = data,
            page = state.page,
            pages = pagesData,
            circleBias = circleBias[state.page],
            brush1 = SolidColor(Color.White),
            brush2 = Brush.verticalGradient(listOf(Color(0xFF7FC46D), Color(0xFF195A09))),
            textColor = Color(0xFF9D1E2D),
            positionColor = Color(0xFF78BB66),
            nextBtnColor = Color(0xFFB9B9B9),
            eventHandler = eventHandler
        )

        4 -> OnboardThemed2_Theme1_4_6uKgQEM(
            modifier = modifier,
            data = data,
            page = state.page,
            pages = pagesData,
            circleBias = circleBias[state.page],
            brush1 = SolidColor(Color.White),
            brush2 = Brush.linearGradient(listOf(Color(0xFFE5B532), Color(0xFFF7C3FF))),
            textColor = Color(0xFFF2C44E),
            progressColor = Color(0xFF232323),
            positionColor = Color(0xFFE9B757),
            nextBtnColor = Color(0xFFB9B9B9),
            eventHandler = eventHandler
        )

        5 -> OnboardThemed2_Theme5_0_1aZMI(
            modifier = modifier,
            data = data,
            page = state.page,
            pages = pagesDataTh5,
            progressColor = Color(0xFFDEF3FF),
            textColor = Color(0xFF0A528C),
            positionColor = Color(0xFF7FAEF2),
            nextBtnColor = Color.White,
            eventHandler = eventHandler
        )

        6 -> OnboardThemed2_Theme6_jhmft08(
            modifier = modifier,
            data = data,
            page = state.page,
            pages = pagesDataTh6,
            bgBrush = SolidColor(Color(0xFF75FFF7)),
            progressColor = Color(0xFFD8FFFD),
            textColor = Color(0xFF0A528C),
            positionColor = Color(0xFF6DECE5),
            nextBtnColor = Color.White,
            eventHandler = eventHandler
        )

        // Theme 7 reuses the theme 5 layout with its own pages plus a background image and brush.
        7 -> OnboardThemed2_Theme5_0_1aZMI(
            modifier = modifier,
            data = data,
            page = state.page,
            pages = pagesDataTh7,
            bgImage = R.drawable.themed_onboard2_th7_bg,
            bgBrush = Brush.horizontalGradient(listOf(Color(0xFFC1FFFB), Color(0xFF07D5C8))),
            nameColor = Color(0xFF07D5C8),
            progressColor = Color(0xFFD8FFFD),
            textColor = Color(0xFF0A528C),
            positionColor = Color(0xFF6DECE5),
            nextBtnColor = Color.White,
            eventHandler = eventHandler
        )

        else -> Unit
    }
}
