/*
 * Renders a four-page onboarding flow in several visual themes, choosing the layout and colors
 * from an integer theme and the current page from PaywallState.page. OnboardThemed2Screen may
 * first skip the terms page by emitting Continue. Otherwise it wraps the handler so that Continue
 * on the last page becomes Close, then passes a theme's page list and colors to a layout
 * composable. The layouts animate per-page images, titles and subtitles with CountAnimatedElement
 * and take some text from PaywallData.config when it is present. Button presses and legal-link
 * taps become PaywallEvents through small top-level helpers. Page 0 is the consent page: its
 * button sends Consent then Continue, its subtitle carries privacy and terms links, and it shows
 * no dots indicator.
 */
package app.ui.onboard.themed2

import androidx.compose.runtime.Composable
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.R
import shared.paywalls.data.PaywallState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.tooling.preview.Preview
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallEvents
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.AutoSizeText
import app.FontSizeRange
import app.SpanText
import shared.compose.DotsIndicator
import shared.compose.clickableRipple
import shared.compose.animation.CountAnimatedElement
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.layout.ContentScale
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.State
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment

/**
 * Theme used by the preview composables; 3 selects the white-title, green-circle variant of
 * OnboardThemed2_Theme1_4.
 */
private val previewTheme = 3

/**
 * Title resources indexed by page number. Every pages list below reads entry i for page i through
 * List(4), so this list and the image and background lists must each hold four entries.
 */
private val titles = listOf(
    R.string.onboard1_title0,
    R.string.onboard1_title1,
    R.string.onboard1_title2,
    R.string.onboard1_title3
)

/**
 * Entry 0 is the consent text whose spans SpanText turns into links (span 0 goes to privacy, any
 * other span to terms); entries 1 to 3 are plain subtitles.
 */
private val subtitles = listOf(
    R.string.for_continue_read_and_agree,
    R.string.onboard1_subtitle1,
    R.string.onboard1_subtitle2,
    R.string.onboard1_subtitle3
)

/**
 * Foreground image per page for themes 1 to 4; Top draws it over the RectWithCircle.
 */
private val images = listOf(
    R.drawable.themed_onboard2_img0,
    R.drawable.themed_onboard2_img1,
    R.drawable.themed_onboard2_img2,
    R.drawable.themed_onboard2_img3
)

/**
 * Theme 5 image per page; the theme 6 and 7 lists below reuse th5_img0 for their page 0.
 */
private val imagesTh5 = listOf(
    R.drawable.themed_onboard2_th5_img0,
    R.drawable.themed_onboard2_th5_img1,
    R.drawable.themed_onboard2_th5_img2,
    R.drawable.themed_onboard2_th5_img3
)

/**
 * Theme 5 background per page, stored as bgRes in pagesDataTh5.
 */
private val bgsTh5 = listOf(
    R.drawable.themed_onboard2_th5_bg0,
    R.drawable.themed_onboard2_th5_bg1,
    R.drawable.themed_onboard2_th5_bg2,
    R.drawable.themed_onboard2_th5_bg3
)

private val imagesTh6 = listOf(
    R.drawable.themed_onboard2_th5_img0,
    R.drawable.themed_onboard2_th6_img1,
    R.drawable.themed_onboard2_th6_img2,
    R.drawable.themed_onboard2_th6_img3
)

/**
 * Theme 6 backgrounds: page 0 has its own drawable, and pages 1 to 3 share bg1.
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

/**
 * Theme 7 uses one background drawable for all four pages; the theme 7 branch also passes a
 * separate bgImageRes.
 */
private val bgsTh7 = listOf(
    R.drawable.themed_onboard2_th7_bg0,
    R.drawable.themed_onboard2_th7_bg0,
    R.drawable.themed_onboard2_th7_bg0,
    R.drawable.themed_onboard2_th7_bg0
)

/**
 * Per-page gradient pairs for themes 1 and 2. Both the horizontal title gradient and the linear
 * circle gradient are built from first and second; for example, page 2 runs from E7B6F8 to C06CF7.
 */
private val colors = listOf(
    Color(0XFFFCDEA1) to Color(0XFFF0AD61),
    Color(0XFFE3FC97) to Color(0XFF82F3BE),
    Color(0XFFE7B6F8) to Color(0XFFC06CF7),
    Color(0XFF82DCF3) to Color(0XFF2375EF)
)

/**
 * Per-page circle position for themes 1 to 4. Vertical bias runs from -1 at the top to 1 at the
 * bottom, so on page 1 (0.4) the circle sits below center and on the other pages above it.
 */
private val circleBias = listOf(
    BiasAlignment(0f, -0.5f),
    BiasAlignment(0f, 0.4f),
    BiasAlignment(0f, -0.4f),
    BiasAlignment(0f, -0.25f)
)

/**
 * Pages for themes 1 to 4, with no bgRes. The button label is accept on page 0 and continue after
 * it; for example, it = 0 gives titles[0], subtitles[0], R.string.accept and images[0].
 */
private val pagesData = List(4) {
    PageData(
        titles[it], subtitles[it], if (it == 0) R.string.accept else R.string.t_continue,
        imageRes = images[it]
    )
}

/**
 * Same construction as pagesData with a per-page background added; the theme 6 and 7 lists below
 * follow the same pattern with their own drawables.
 */
private val pagesDataTh5 = List(4) {
    PageData(
        titles[it], subtitles[it], if (it == 0) R.string.accept else R.string.t_continue,
        bgRes = bgsTh5[it], imageRes = imagesTh5[it]
    )
}

private val pagesDataTh6 = List(4) {
    PageData(
        titles[it], subtitles[it], if (it == 0) R.string.accept else R.string.t_continue,
        bgRes = bgsTh6[it], imageRes = imagesTh6[it]
    )
}

private val pagesDataTh7 = List(4) {
    PageData(
        titles[it], subtitles[it], if (it == 0) R.string.accept else R.string.t_continue,
        bgRes = bgsTh7[it], imageRes = imagesTh7[it]
    )
}

@Composable
private fun PreviewPage0(modifier: Modifier = Modifier) {
    val state = PaywallState(page = 0)
    OnboardThemed2Screen(
        modifier = modifier, theme = previewTheme, state = state,
        eventHandler = {}
    )
}

@Composable
private fun PreviewPage1(modifier: Modifier = Modifier) {
    val state = PaywallState(page = 1)
    OnboardThemed2Screen(
        modifier = modifier, theme = previewTheme, state = state,
        eventHandler = {}
    )
}

@Composable
private fun PreviewPage2(modifier: Modifier = Modifier) {
    val state = PaywallState(page = 2)
    OnboardThemed2Screen(
        modifier = modifier, theme = previewTheme, state = state,
        eventHandler = {}
    )
}

/**
 * The only annotated preview: page 3 of previewTheme at 400 by 1000 dp on a transparent
 * background, with a no-op handler.
 */
@Composable
@Preview(widthDp = 400, heightDp = 1000, backgroundColor = 0x00000000)
private fun PreviewPage3(modifier: Modifier = Modifier) {
    val state = PaywallState(page = 3)
    OnboardThemed2Screen(modifier = modifier, theme = previewTheme, state = state, eventHandler = {})
}

/**
 * Chooses a layout by theme. Themes 1 and 2 take per-page colors from colors; 3 and 4 use fixed
 * colors; 5 and 7 use OnboardThemed2_Theme5; 6 uses OnboardThemed2_Theme6; any other value draws
 * nothing. state.page must be 0 to 3, because the lists and the button text are indexed by it.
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
        // Only an explicit false skips the page: if data, config or the flag is null, the
        // comparison is false and the terms page is drawn. When it does skip, nothing is drawn and
        // no Consent event is sent, only Continue.
        return run { eventHandler(PaywallEvents.Continue(data)) }
    }
    // Continue on the last page ends the onboarding, as the first design's pager does.
    val onEvent: (PaywallEvent) -> Unit = {
        eventHandler(if (it is PaywallEvents.Continue && state.page == pagesData.lastIndex) PaywallEvents.Close(data) else it)
    }
    // The last-page check uses pagesData.lastIndex (3) for every theme, which matches because each
    // pages list holds four entries. Page 3 Continue is sent as Close(data), while page 1 Continue
    // passes through unchanged. The else branch yields Unit, so unknown themes draw nothing.
    return when (theme) {
        // state.page indexes circleBias and colors, so it must be a valid index into both or this
        // throws.
        1, 2 -> OnboardThemed2_Theme1_4(
            modifier = modifier,
            data = data,
            page = state.page,
            pagesData = pagesData,
            circleBias = circleBias[state.page],
            titleBrush = Brush.horizontalGradient(listOf(colors[state.page].first, colors[state.page].second)),
            circleBrush = Brush.linearGradient(listOf(colors[state.page].first, colors[state.page].second)),
            buttonColor = Color(0xFFB9B9B9),
            eventHandler = onEvent,
        )

        // Theme 3 has a white title and a vertical green circle gradient, keeps the per-page
        // circle bias, and leaves dotsColor at its black default.
        3 -> OnboardThemed2_Theme1_4(
            modifier = modifier,
            data = data,
            page = state.page,
            pagesData = pagesData,
            circleBias = circleBias[state.page],
            titleBrush = SolidColor(Color.White),
            circleBrush = Brush.verticalGradient(listOf(Color(0xFF7FC46D), Color(0xFF195A09))),
            buttonTextColor = Color(0xFF9D1E2D),
            dotsSelectedColor = Color(0xFF78BB66),
            buttonColor = Color(0xFFB9B9B9),
            eventHandler = onEvent
        )

        // Theme 4 has a gold-to-pink circle gradient, dark unselected dots and gold selected dots
        // and button text.
        4 -> OnboardThemed2_Theme1_4(
            modifier = modifier,
            data = data,
            page = state.page,
            pagesData = pagesData,
            circleBias = circleBias[state.page],
            titleBrush = SolidColor(Color.White),
            circleBrush = Brush.linearGradient(listOf(Color(0xFFE5B532), Color(0xFFF7C3FF))),
            buttonTextColor = Color(0xFFF2C44E),
            dotsColor = Color(0xFF232323),
            dotsSelectedColor = Color(0xFFE9B757),
            buttonColor = Color(0xFFB9B9B9),
            eventHandler = onEvent
        )

        // Theme 5 gets pagesDataTh5 and its light dots and white button colors.
        5 -> OnboardThemed2_Theme5(
            modifier = modifier,
            data = data,
            page = state.page,
            pagesData = pagesDataTh5,
            dotsColor = Color(0xFFDEF3FF),
            buttonTextColor = Color(0xFF0A528C),
            dotsSelectedColor = Color(0xFF7FAEF2),
            buttonColor = Color.White,
            eventHandler = onEvent
        )

        // Theme 6 has its own layout, which places the background and image full-bleed instead of
        // drawing a circle, and uses a solid cyan title.
        6 -> OnboardThemed2_Theme6(
            modifier = modifier,
            data = data,
            page = state.page,
            pagesData = pagesDataTh6,
            titleBrush = SolidColor(Color(0xFF75FFF7)),
            dotsColor = Color(0xFFD8FFFD),
            buttonTextColor = Color(0xFF0A528C),
            dotsSelectedColor = Color(0xFF6DECE5),
            buttonColor = Color.White,
            eventHandler = onEvent
        )

        // Theme 7 reuses the Theme5 layout with pagesDataTh7, adding a fixed background drawable,
        // cyan links and a cyan title gradient.
        7 -> OnboardThemed2_Theme5(
            modifier = modifier,
            data = data,
            page = state.page,
            pagesData = pagesDataTh7,
            bgImageRes = R.drawable.themed_onboard2_th7_bg,
            linksColor = Color(0xFF07D5C8),
            titleBrush = Brush.horizontalGradient(listOf(Color(0xFFC1FFFB), Color(0xFF07D5C8))),
            dotsColor = Color(0xFFD8FFFD),
            buttonTextColor = Color(0xFF0A528C),
            dotsSelectedColor = Color(0xFF6DECE5),
            buttonColor = Color.White,
            eventHandler = onEvent
        )

        else -> Unit
    }
}

/**
 * Stacks a dark gradient page: the circle-and-image area (Top), a title, a subtitle, a pill button
 * and page dots. textInTop moves Top below the text. page must be a valid index into pagesData,
 * since the button label reads pagesData[page].
 */
@Composable
fun OnboardThemed2_Theme1_4(
    modifier: Modifier = Modifier,
    data: PaywallData? = null,
    page: Int,
    pagesData: List<PageData>,
    textInTop: Boolean = false,
    circleBias: BiasAlignment = BiasAlignment(0f, -0.4f),
    titleBrush: Brush? = Brush.horizontalGradient(
        listOf(
            Color(0xFFFCDEA1),
            Color(0xFFF0AD61),
        )
    ),
    circleBrush: Brush = Brush.linearGradient(
        listOf(
            Color(0xFFFCDEA1),
            Color(0xFFF0AD61),
        )
    ),
    linksColor: Color = Color(0xFFF0AD62),
    buttonColor: Color = Color.Black,
    buttonTextColor: Color = Color.White,
    dotsColor: Color = Color.Black,
    dotsSelectedColor: Color = Color.White,


    eventHandler: (PaywallEvent) -> Unit,
) {
    // padding holds the page's background brush; remember keeps the same Brush across
    // recompositions.
    val padding = remember {
        Brush.verticalGradient(
            listOf(
                Color(0xFF505050),
                Color(0xFF313131),
            )
        )
    }
    // The background comes before the inset paddings, so the gradient extends under the status and
    // navigation bars while the content stays inside them.
    Column(
        modifier.background(padding).statusBarsPadding().navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {


        // weight(1f) gives this column all the height left after the 60 dp button and the 80 dp
        // dots area below it.
        Column(
            Modifier.fillMaxWidth().weight(1f), horizontalAlignment = Alignment.Start
        ) {

            Column(horizontalAlignment = Alignment.CenterHorizontally) {

                // Each page change animates the circle's vertical bias over 2000 ms toward the new
                // target, for example from -0.5 to 0.4 going from page 0 to page 1. Top rebuilds a
                // BiasAlignment from the animated float.
                val verticalBias by animateFloatAsState(
                    circleBias.verticalBias,
                    tween(2_000),
                    label = "verticalBias"
                )

                // With the default textInTop = false, the image area comes before the text; either
                // way Top gets weight(8f).
                if (!textInTop) {

                    Top(
                        circleBrush,
                        pagesData,
                        page,
                        Modifier.fillMaxWidth().weight(8f),
                        verticalBias
                    )


                }

                // A fixed 90 dp slot keeps the layout still while titles of different lengths
                // animate in and out.
                Box(
                    Modifier.height(90.dp).fillMaxWidth(0.96f),
                    contentAlignment = Alignment.Center
                ) {
                    // it is the page being drawn. A config title at that index overrides the
                    // resource, and getOrNull falls back to the resource when the list is shorter;
                    // for example, two config titles leave pages 2 and 3 on resources.
                    CountAnimatedElement(pagesData.size, page) {

                        val title = data?.config?.titles?.getOrNull(it)
                            ?: stringResource(pagesData[it].titleRes)

                        // The title is uppercased, sized between 30 and 36 sp within two lines,
                        // and painted with titleBrush.
                        AutoSizeText(
                            title.uppercase(),
                            fontSizeRange = FontSizeRange(30.sp, max = 36.sp),
                            style = TextStyle(
                                brush = titleBrush,
                                fontWeight = FontWeight.Bold,
                                lineBreak = LineBreak.Heading
                            ),
                            maxLines = 2,
                            textAlign = TextAlign.Center,

                            )
                    }
                }

                Spacer(Modifier.height(8.dp))

                // The subtitle slot passes a show delay of 2000, the same length as the circle
                // tween above.
                Box(
                    Modifier.height(60.dp).fillMaxWidth(0.9f),
                    contentAlignment = Alignment.Center
                ) {

                    CountAnimatedElement(pagesData.size, page, showDelay = 2_000) {
                        val subtitle = data?.config?.subtitles?.getOrNull(it)
                            ?: stringResource(pagesData[it].subtitleRes)

                        // Page 0 uses SpanText so its spans act as links. The span handler is
                        // remembered, keyed on eventHandler and data, so a new lambda is made only
                        // when one of those changes.
                        if (it == 0) {
                            SpanText(
                                onSpanClicked = remember(
                                    eventHandler,
                                    data
                                ) { { index: Int -> onLegalClick(eventHandler, data, index) } },
                                text = subtitle,

                                style = TextStyle(
                                    color = Color.White,
                                    textAlign = TextAlign.Center,
                                    lineBreak = LineBreak.Heading
                                ),
                                spanStyle = SpanStyle(color = linksColor),
                                fontSizeRange = FontSizeRange(17.sp)
                            )
                        } else {
                            // Pages 1 to 3 draw the subtitle resource for the page.
                            AutoSizeText(
                                stringResource(pagesData[it].subtitleRes),
                                fontSizeRange = FontSizeRange(17.sp),
                                style = TextStyle(
                                    color = Color.White,

                                    fontSize = 18.sp,
                                    textAlign = TextAlign.Center,
                                    lineBreak = LineBreak.Heading
                                )
                            )
                        }

                    }
                }


                Spacer(Modifier.height(8.dp))

                //region Text In Top
                if (textInTop) {

                    // Here the image area is placed below the subtitle, which only happens when
                    // textInTop is true.
                    Top(
                        circleBrush, pagesData, page, Modifier.fillMaxWidth().weight(8f),
                        verticalBias
                    )


                }
                //endregion


                Spacer(Modifier.height(8.dp))
            }
        }

        //region Button and Indications


        val onClick = remember(page, eventHandler, data) {
            { onConsentContinue(page, eventHandler, data) }
        }

        // The 100 dp corner radius makes a pill. Clipping comes before the background and ripple
        // so both stay inside the shape. onClick is remembered keyed on page, so it always reports
        // the current page.
        Box(
            Modifier.fillMaxWidth(0.8f).height(60.dp)
                .clip(RoundedCornerShape(100.dp)).
                background(buttonColor).clickableRipple(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {

            // On page 0 the label prefers config buttonAcceptText, and on other pages config
            // buttonText; otherwise it falls back to pagesData[page].buttonTextRes. For example,
            // page 2 with no config shows R.string.t_continue, uppercased.
            Text(
                text = ((if (page == 0) data?.config?.buttonAcceptText else data?.config?.buttonText)
                    ?: stringResource(pagesData[page].buttonTextRes)).uppercase(),
                color = buttonTextColor,
                fontSize = 26.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }

        // The fixed 80 dp height keeps the button in the same place whether or not the dots are
        // shown.
        Column(
            modifier = Modifier.height(80.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Dots are shown only after the consent page. The selected index is page - 1, so page
            // 1 selects the first dot and page 3 the third.
            if (page != 0) {
                Spacer(Modifier.height(12.dp))
                //Indications
                DotsIndicator(
                    Modifier.height(13.dp),
                    4,
                    page - 1,
                    dotsColor,
                    selectedDotColor = dotsSelectedColor,
                    dotSize = 6.dp
                )
            }
        }
        //endregion

    }
}

/**
 * Layers RectWithCircle under the page image, both filling the box. The image animates between
 * pages over 1500 ms, and the circle is centered horizontally at vertical bias circleBiasY.
 */
@Composable
private fun Top(
    brush: Brush, list: List<PageData>, currentPage: Int, modifier: Modifier = Modifier, circleBiasY: Float
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        RectWithCircle(modifier = Modifier.fillMaxSize(), circleBrush = brush, circleBias = BiasAlignment(0f, circleBiasY))

        CountAnimatedElement(count = list.size, current = currentPage, duration = 1500) {
            Image(
                painter = painterResource(list[it].imageRes), contentDescription = null, modifier = Modifier.fillMaxSize()
            )
        }
    }
}

/**
 * Maps a tapped span index to an event: 0 sends PrivacyClicked, and any other index sends
 * TermsClicked.
 */
private fun onLegalClick(onEvent: (PaywallEvents) -> Unit, data: PaywallData?, index: Int) {
    when (index) {
        0 -> onEvent(PaywallEvents.PrivacyClicked(data))
        else -> onEvent(PaywallEvents.TermsClicked(data))
    }
}

// Index 0 records consent before continuing.
private fun onConsentContinue(index: Int, onEvent: (PaywallEvents) -> Unit, data: PaywallData?) {
    // Consent is sent before Continue, so the handler has the consent before it moves on; the
    // screen's wrapper may turn that Continue into Close on the last page.
    if (index == 0) onEvent(PaywallEvents.Consent(data))
    // Sent on every page, including page 0 after Consent.
    onEvent(PaywallEvents.Continue(data))
}

/**
 * Full-bleed layout: background and page image share a weighted box, with a title, subtitle, pill
 * button and dots below. Titles and subtitles come only from resources, while the button label can
 * come from config. Only the navigation bar inset is applied, so the background box reaches under
 * the status bar.
 */
@Composable
fun OnboardThemed2_Theme6(
    modifier: Modifier = Modifier,
    data: PaywallData? = null, 
    page: Int, 
    pagesData: List<PageData>, 
    titleBrush: Brush = SolidColor(Color.White),
    linksColor: Color = Color(0xFF07D5C8),
    buttonColor: Color = Color.Black,
    buttonTextColor: Color = Color.White,
    dotsColor: Color = Color.Black,
    dotsSelectedColor: Color = Color.White,
    eventHandler: (PaywallEvent) -> Unit,
) {
    val bgColor = Color(0xFF040315)
    val subtitleColor = Color.White
    
    Column(
        modifier = modifier
            .background(bgColor)
            .navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This box takes the height left in the column after the 90 dp title, 50 dp subtitle
            // and the spacers.
            Box(modifier = Modifier.weight(1f)) {
                // FillBounds stretches each background to the box without keeping its aspect
                // ratio.
                CountAnimatedElement(
                    count = pagesData.size, 
                    current = page, 
                    modifier = Modifier.fillMaxSize()
                ) { state ->
                    Image(
                        painter = painterResource(pagesData[state].bgRes), 
                        contentDescription = null, 
                        modifier = Modifier.fillMaxSize(), 
                        contentScale = ContentScale.FillBounds
                    )
                }
                CountAnimatedElement(
                    count = pagesData.size, 
                    current = page, 
                    modifier = Modifier.fillMaxSize()
                ) { state ->
                    val image = painterResource(pagesData[state].imageRes)
                    // Page 0's image uses Crop to cover the box, while later pages use Fit to show
                    // the whole image; both are anchored bottom-center so the image rests on the
                    // title.
                    Image(
                        painter = image, 
                        contentDescription = null, 
                        modifier = Modifier
                            .fillMaxSize()
                            .align(Alignment.BottomCenter), 
                        contentScale = if (state == 0) ContentScale.Crop else ContentScale.Fit, 
                        alignment = Alignment.BottomCenter
                    )
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.96f)
                    .height(90.dp), 
                contentAlignment = Alignment.Center
            ) {
                // The title is the uppercased resource for the animated page, sized 30 to 36 sp
                // within two lines.
                CountAnimatedElement(
                    count = pagesData.size, 
                    current = page
                ) { state ->
                    val title = stringResource(pagesData[state].titleRes).uppercase()
                    AutoSizeText(
                        text = title, 
                        fontSizeRange = FontSizeRange(30.sp, max = 36.sp), 
                        textAlign = TextAlign.Center,
                        maxLines = 2, 
                        style = TextStyle(
                            fontWeight = FontWeight.Bold, 
                            brush = titleBrush, 
                            lineBreak = LineBreak.Heading
                        )
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.96f)
                    .height(50.dp), 
                contentAlignment = Alignment.Center
            ) {
                // The subtitle uses a longer duration (2000) than the other animated slots,
                // so it settles after the title.
                CountAnimatedElement(
                    count = pagesData.size, 
                    current = page, 
                    duration = 2000
                ) { state ->
                    if (state == 0) {
                        // Remembered, keyed on eventHandler and data; span index 0 opens privacy
                        // and any other index opens terms.
                        val spanClickHandler = remember(eventHandler, data) {
                            { type: Int -> onboardThemed2Theme6LinkClick(eventHandler, data, type) }
                        }
                        SpanText(
                            text = stringResource(pagesData[state].subtitleRes),
                            style = TextStyle(
                                textAlign = TextAlign.Center, 
                                color = subtitleColor, 
                                lineBreak = LineBreak.Heading
                            ),
                            spanStyle = SpanStyle(color = linksColor),
                            fontSizeRange = FontSizeRange(18.sp),
                            onSpanClicked = spanClickHandler
                        )
                    } else {
                        // Pages 1 to 3 have no links and draw a plain auto-sized subtitle.
                        AutoSizeText(
                            text = stringResource(pagesData[state].subtitleRes), 
                            style = TextStyle(
                                textAlign = TextAlign.Center, 
                                color = subtitleColor, 
                                lineBreak = LineBreak.Heading
                            ), 
                            fontSizeRange = FontSizeRange(18.sp)
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
        }
        
        // Remember click handler
        val buttonClickHandler = remember(page, eventHandler, data) {
            { onboardThemed2Theme6ContinueClick(page, eventHandler, data) }
        }
        
        // Same label rule as in Theme1_4: on page 0 config buttonAcceptText, on other pages config
        // buttonText, otherwise the resource for the page.
        val buttonText = (if (page == 0) data?.config?.buttonAcceptText else data?.config?.buttonText) ?: stringResource(pagesData[page].buttonTextRes)
        // Pill button as in Theme1_4; the handler is remembered keyed on page, so it sends Consent
        // only while page is 0.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .height(60.dp)
                .clip(RoundedCornerShape(100.dp))
                .background(buttonColor)
                .clickableRipple(onClick = buttonClickHandler),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = buttonText.uppercase(), 
                fontSize = 26.sp, 
                fontWeight = FontWeight.Bold, 
                color = buttonTextColor, 
                textAlign = TextAlign.Center
            )
        }
        // A fixed 80 dp area keeps the button position stable; the dots show for pages 1 to 3 with
        // selected index page - 1.
        Column(
            modifier = Modifier.height(80.dp), 
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (page != 0) {
                Spacer(modifier = Modifier.height(12.dp))
                DotsIndicator(
                    totalDots = 4, 
                    selectedIndex = page - 1, 
                    dotSize = 6.dp, 
                    dotColor = dotsColor, 
                    selectedDotColor = dotsSelectedColor, 
                    modifier = Modifier.height(13.dp)
                )
            }
        }
    }
}

// This excerpt of the onboarding themed-2 view holds a rectangle with a circle
// drawn over it, and small click and state helpers used by the themed pages.

@Composable
private fun RectWithCircle(
    modifier: Modifier = Modifier,
    rectColor: Color = Color.Black,
    circleBrush: Brush,
    circleBias: BiasAlignment = BiasAlignment(0f, -0.4f)
) {
    // Draws a rounded dark panel at 90 percent of the box with a disc on top.
    Box(modifier, contentAlignment = Alignment.Center) {
        // The rounded rectangle is drawn twice, once before the blur and once inside it, giving a
        // sharp panel and a blurred copy; Unbounded lets the blur spread past the panel's edges.
        Box(
            Modifier.fillMaxSize(0.9f)
                .background(rectColor, RoundedCornerShape(20.dp))
                .blur(20.dp, BlurredEdgeTreatment.Unbounded)
                .background(rectColor, RoundedCornerShape(20.dp))
        )
        // The disc is at most 90 percent of the width and 65 percent of the height.
        // aspectRatio(1f) asks for a square and tries the height bound first; align(circleBias)
        // places it vertically, and CircleShape clips the brush to a circle.
        Box(
            modifier = Modifier.fillMaxWidth(0.9f)
                .fillMaxHeight(0.65f)
                .aspectRatio(1f, matchHeightConstraintsFirst = true)
                .align(circleBias)
                .background(circleBrush, CircleShape)
        )
    }
}

/**
 * Same mapping as onLegalClick: 0 sends PrivacyClicked and any other index sends TermsClicked.
 */
private fun onboardThemed2Theme6LinkClick(
    onEvent: (PaywallEvents) -> Unit,
    data: PaywallData?,
    index: Int,
) {
    when (index) {
        0 ->
            onEvent(PaywallEvents.PrivacyClicked(data))

        else ->
            onEvent(PaywallEvents.TermsClicked(data))
    }
}

/**
 * Same sequence as onConsentContinue: index 0 sends Consent first, then Continue is sent for every
 * index.
 */
private fun onboardThemed2Theme6ContinueClick(
    index: Int,
    onEvent: (PaywallEvents) -> Unit,
    data: PaywallData?,
) {
    when (index) {
        0 ->
            onEvent(PaywallEvents.Consent(data))
    }
    onEvent(PaywallEvents.Continue(data))
}

private fun onboardThemed2Theme1Alpha(shown: State<Float>): Float =
        shown.value
