package app.ui.onboard.themed2

import androidx.compose.runtime.Composable
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.R
import shared.paywalls.data.PaywallState

private val previewTheme = 3

private val titles = listOf(
    R.string.onboard1_title0,
    R.string.onboard1_title1,
    R.string.onboard1_title2,
    R.string.onboard1_title3
)

/**
 * Page 0's subtitle is the agreement text, matching the accept button on that page.
 */
private val subtitles = listOf(
    R.string.for_continue_read_and_agree,
    R.string.onboard1_subtitle1,
    R.string.onboard1_subtitle2,
    R.string.onboard1_subtitle3
)

private val images = listOf(
    R.drawable.themed_onboard2_img0,
    R.drawable.themed_onboard2_img1,
    R.drawable.themed_onboard2_img2,
    R.drawable.themed_onboard2_img3
)

private val imagesTh5 = listOf(
    R.drawable.themed_onboard2_th5_img0,
    R.drawable.themed_onboard2_th5_img1,
    R.drawable.themed_onboard2_th5_img2,
    R.drawable.themed_onboard2_th5_img3
)

private val bgsTh5 = listOf(
    R.drawable.themed_onboard2_th5_bg0,
    R.drawable.themed_onboard2_th5_bg1,
    R.drawable.themed_onboard2_th5_bg2,
    R.drawable.themed_onboard2_th5_bg3
)

/**
 * Page 0 reuses the theme 5 image, as imagesTh7 does; only pages 1 to 3 differ.
 */
private val imagesTh6 = listOf(
    R.drawable.themed_onboard2_th5_img0,
    R.drawable.themed_onboard2_th6_img1,
    R.drawable.themed_onboard2_th6_img2,
    R.drawable.themed_onboard2_th6_img3
)

/**
 * Pages 1 to 3 share one background.
 */
private val bgsTh6 = listOf(
    R.drawable.themed_onboard2_th6_bg0,
    R.drawable.themed_onboard2_th6_bg1,
    R.drawable.themed_onboard2_th6_bg1,
    R.drawable.themed_onboard2_th6_bg1
)

private val imagesTh7 = listOf(
    R.drawable.themed_onboard2_th5_img0,
    R.drawable.themed_onboard2_th7_img1,
    R.drawable.themed_onboard2_th7_img2,
    R.drawable.themed_onboard2_th7_img3
)

private val bgsTh7 = listOf(
    R.drawable.themed_onboard2_th7_bg0,
    R.drawable.themed_onboard2_th7_bg0,
    R.drawable.themed_onboard2_th7_bg0,
    R.drawable.themed_onboard2_th7_bg0
)

private val colors = listOf(
    Color(0XFFFCDEA1) to Color(0XFFF0AD61),
    Color(0XFFE3FC97) to Color(0XFF82F3BE),
    Color(0XFFE7B6F8) to Color(0XFFC06CF7),
    Color(0XFF82DCF3) to Color(0XFF2375EF)
)

/**
 * Horizontal bias 0 centers each item. Vertical bias runs from -1 (top) to 1 (bottom), so -0.5
 * sits halfway between top and center.
 */
private val circleBias = listOf(
    BiasAlignment(0f, -0.5f),
    BiasAlignment(0f, 0.4f),
    BiasAlignment(0f, -0.4f),
    BiasAlignment(0f, -0.25f)
)

/**
 * Every list here is read by page index 0 to 3, so each must hold at least four entries or this
 * initialization throws. Only page 0 gets the accept label; later pages get continue.
 */
private val pagesData = List(4) {
    PageData(
        titles[it], subtitles[it], if (it == 0) R.string.accept else R.string.t_continue,
        image = images[it]
    )
}

private val pagesDataTh5 = List(4) {
    PageData(
        titles[it], subtitles[it], if (it == 0) R.string.accept else R.string.t_continue,
        bgRes = bgsTh5[it], image = imagesTh5[it]
    )
}

private val pagesDataTh6 = List(4) {
    PageData(
        titles[it], subtitles[it], if (it == 0) R.string.accept else R.string.t_continue,
        bgRes = bgsTh6[it], image = imagesTh6[it]
    )
}

private val pagesDataTh7 = List(4) {
    PageData(
        titles[it], subtitles[it], if (it == 0) R.string.accept else R.string.t_continue,
        bgRes = bgsTh7[it], image = imagesTh7[it]
    )
}

@Composable
private fun PreviewPage0(modifier: Modifier = Modifier) {
    // Previews fix the page index and pass a no-op onEvent, so taps change nothing.
    val state = PaywallState(index = 0)
    OnboardThemed2Screen(
        modifier = modifier, theme = previewTheme, state = state,
        onEvent = {}
    )
}

@Composable
private fun PreviewPage1(modifier: Modifier = Modifier) {
    val state = PaywallState(index = 1)
    OnboardThemed2Screen(
        modifier = modifier, theme = previewTheme, state = state,
        onEvent = {}
    )
}

@Composable
private fun PreviewPage2(modifier: Modifier = Modifier) {
    val state = PaywallState(index = 2)
    OnboardThemed2Screen(
        modifier = modifier, theme = previewTheme, state = state,
        onEvent = {}
    )
}
