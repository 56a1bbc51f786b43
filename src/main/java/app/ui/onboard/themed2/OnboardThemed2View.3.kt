package app.ui.onboard.themed2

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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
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
import app.R
import app.SpanText
import shared.compose.DotsIndicator
import shared.compose.clickableRipple
import shared.compose.animation.CountAnimatedElement
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent

private val titles = listOf(
    R.string.onb_themed2_Slides_title_1,

    R.string.onb_themed2_Slides_title_2,
    R.string.onb_themed2_Slides_title_3,
    R.string.onb_themed2_Slides_title_4,
)

private val subtitles = listOf(
    R.string.onb_themed2_Slides_subtitle_1,
    R.string.onb_themed2_Slides_subtitle_2,
    R.string.onb_themed2_Slides_subtitle_3,
    R.string.onb_themed2_Slides_subtitle_4,
)

/**
 * page indexes pagesData directly (titles, subtitles, button text), so it must be in 0 until
 * pagesData.size. Page 0 is treated as the intro page: it gets the accept button text, the
 * clickable-span subtitle and no dots.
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
    circleBrush: Brush? = Brush.linearGradient(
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
    // The name is misleading: this is the screen's background gradient. remember keeps one Brush
    // instance across recompositions.
    val padding = remember {
        Brush.verticalGradient(
            listOf(
                Color(0xFF505050),
                Color(0xFF313131),
            )
        )
    }
    // The background is applied before the inset padding, so the gradient also fills behind the
    // status and navigation bars.
    Column(
        modifier.background(padding).statusBarsPadding().navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {


        // weight(1f) gives this column whatever height is left after the button and the fixed 80
        // dp indicator area.
        Column(
            Modifier.fillMaxWidth().weight(1f), horizontalAlignment = Alignment.Start
        ) {

            Column(horizontalAlignment = Alignment.CenterHorizontally) {

                // This is declared above both branches so the circle uses the same animated bias
                // whichever position it is drawn in. A change to circleBias moves it over 2000 ms.
                val verticalBias by animateFloatAsState(
                    circleBias.verticalBias,
                    tween(2_000),
                    label = "verticalBias"
                )

                // Exactly one of this call and the one under textInTop runs, placing the circle
                // either above or below the text.
                if (!textInTop) {

                    OnboardThemed2Top(
                        circleBrush,
                        pagesData,
                        page,
                        Modifier.fillMaxWidth().weight(8f),
                        verticalBias
                    )


                }

                // The fixed height keeps the layout from shifting as titles of different lengths
                // swap. Text shrinks between 36 and 30 sp to fit two lines.
                Box(
                    Modifier.height(90.dp).fillMaxWidth(0.96f),
                    contentAlignment = Alignment.Center
                ) {
                    CountAnimatedElement(pagesData.size, page) {

                        // A config title overrides the resource only for indices it covers. A
                        // shorter list, or null data, falls back to pagesData.
                        val title = data?.config?.titles?.getOrNull(it)
                            ?: stringResource(pagesData[it].titleRes)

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

                Box(
                    Modifier.height(60.dp).fillMaxWidth(0.9f),
                    contentAlignment = Alignment.Center
                ) {

                    CountAnimatedElement(pagesData.size, page, animDelay = 2_000) {
                        val subtitle = data?.config?.subtitles?.getOrNull(it)
                            ?: stringResource(pagesData[it].subtitleRes)

                        // Only the first page renders clickable spans, which go to spanTextClick.
                        // Later pages render the resource subtitle directly.
                        if (it == 0) {
                            SpanText(
                                onSpanClick = remember(
                                    eventHandler,
                                    data
                                ) { { index: Int -> spanTextClick(eventHandler, data, index) } },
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

                    OnboardThemed2Top(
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
            { ctaClick(page, eventHandler, data) }
        }

        // clip comes before background and the ripple so both are rounded. A 100 dp radius on a 60
        // dp height yields a pill shape.
        Box(
            Modifier.fillMaxWidth(0.8f).height(60.dp)
                .clip(RoundedCornerShape(100.dp)).
                background(buttonColor).clickableRipple(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {

            Text(
                text = ((if (page == 0) data?.config?.buttonAcceptText else data?.config?.buttonText)
                    ?: stringResource(pagesData[page].buttonTextRes)).uppercase(),
                color = buttonTextColor,
                fontSize = 26.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }

        // The fixed height reserves space even on page 0, so the button stays put when dots
        // appear.
        Column(
            modifier = Modifier.height(80.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (page != 0) {
                // Dots are hard-coded to 4 and offset by one: pages 1–4 select dots 0–3.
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
