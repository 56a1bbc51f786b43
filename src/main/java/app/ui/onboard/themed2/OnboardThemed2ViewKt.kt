/*
 * Draws one onboarding page in Compose for the index `page`, reading its title, subtitle, artwork
 * and button-text resources from `pagesData` and turning button and subtitle-link taps into
 * `PaywallEvents` sent through `eventHandler`. The outer column stacks three things: a weighted
 * content area (title, subtitle, layered images), then a fixed 60dp button, then an 80dp dots
 * area. Every animated slot passes `count = pagesData.size` and `current = page` to
 * `CountAnimatedElement`, and the slots differ only in the `showDelay` they pass (none, 2000 or
 * 3000). Page 0 is special-cased throughout: link subtitle, cropped and shifted image, accept
 * text, a Consent event and no dots.
 */
package app.ui.onboard.themed2

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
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
import shared.compose.animation.CountAnimatedElement
import shared.compose.clickableRipple
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallEvents

// Theme 5 onboarding screen: page titles, subtitles, images, button and page dots.
@Composable
fun OnboardThemed2_Theme5(
    modifier: Modifier = Modifier,
    data: PaywallData? = null,
    page: Int,
    pagesData: List<PageData>,
    bgImageRes: Int? = null,
    titleBrush: Brush = SolidColor(Color.White),
    linksColor: Color = Color(0xFF7FAEF2),
    buttonColor: Color = Color.Black,
    buttonTextColor: Color = Color.White,
    dotsColor: Color = Color.Black,
    dotsSelectedColor: Color = Color.White,
    eventHandler: (PaywallEvent) -> Unit,
) {
    // With no keys, `remember` keeps the same gradient for as long as this composable stays in the
    // composition. It is used only when `bgImageRes` is null.
    val bgBrush = remember {
        Brush.verticalGradient(listOf(Color(0xFF213755), Color(0xFF0D1622)))
    }
    Column(
        modifier = modifier
            .then(
                if (bgImageRes == null) {
                    Modifier.background(bgBrush)
                } else {
                    // FillBounds stretches the image to the column's size whatever its aspect
                    // ratio. The background modifier comes before the bar paddings, so the image
                    // also fills the area under the status and navigation bars while the content
                    // is inset.
                    Modifier.paint(painterResource(bgImageRes), contentScale = ContentScale.FillBounds)
                },
            )
            .statusBarsPadding()
            .navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // `weight(1f)` gives this column all the height left over after the button and the 80dp
        // dots column, so those bottom controls stay pinned to the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Spacer(Modifier.height(16.dp))

            // The fixed 90dp height keeps the layout from shifting when titles of different
            // lengths swap. `AutoSizeText` works within 30–36sp to fit the title.
            Box(
                modifier = Modifier
                    .height(90.dp)
                    .fillMaxWidth(.96f),
                contentAlignment = Alignment.Center
            ) {
                // The lambda reads `pagesData[index]` rather than `pagesData[page]`, because the
                // element can be asked to draw an index other than the current page.
                CountAnimatedElement(
                    count = pagesData.size,
                    current = page,
                ) { index ->
                    AutoSizeText(
                        text = stringResource(pagesData[index].titleRes).uppercase(),
                        fontSizeRange = FontSizeRange(min = 30.sp, max = 36.sp),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            brush = titleBrush,
                            fontWeight = FontWeight.Bold,
                            lineBreak = LineBreak.Heading,
                        ),
                    )

                }
            }

            Spacer(Modifier.height(16.dp))

            Box(
                modifier = Modifier
                    .height(50.dp)
                    .fillMaxWidth(fraction = .96f),
                contentAlignment = Alignment.Center
            ) {
                CountAnimatedElement(
                    count = pagesData.size,
                    current = page,
                    showDelay = 2000
                ) { index ->
                        if (index == 0) {
                            // Only the first page shows a subtitle with clickable spans tinted
                            // `linksColor`.
                            SpanText(
                                text = stringResource(pagesData[index].subtitleRes),
                                maxLines = 3,
                                style = TextStyle(
                                    color = Color.White,
                                    textAlign = TextAlign.Center,
                                    lineBreak = LineBreak.Heading,
                                ),
                                spanStyle = SpanStyle(color = linksColor),
                                fontSizeRange = FontSizeRange(18.sp),
                                onSpanClicked = remember(eventHandler, data) {
                                    { spanIndex: Int ->
                                        if (spanIndex == 0) {
                                            // Span index 0 sends PrivacyClicked, and any other
                                            // index sends TermsClicked, so a third span would also
                                            // open the terms. Keying `remember` on `eventHandler`
                                            // and `data` rebuilds the callback only when one of
                                            // them changes.
                                            eventHandler(PaywallEvents.PrivacyClicked(data))
                                        } else {
                                            eventHandler(PaywallEvents.TermsClicked(data))
                                        }
                                    }
                                }
                            )
                        } else {
                            // Every later page uses a plain auto-sized subtitle of up to 3 lines.
                            AutoSizeText(
                                text = stringResource(pagesData[index].subtitleRes),
                                fontSizeRange = FontSizeRange(18.sp),
                                maxLines = 3,
                                style = TextStyle(
                                    color = Color.White,
                                    lineBreak = LineBreak.Heading,
                                    textAlign = TextAlign.Center
                                ),
                            )
                        }
                }
            }

            // This Box fills the height left in the weighted column. Its two animated layers
            // overlap, and the later one is drawn on top.
            Box(
                modifier = Modifier.fillMaxSize(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // The backdrop layer for each page uses `bgRes`.
                CountAnimatedElement(
                    count = pagesData.size,
                    current = page,
                    showDelay = 3000
                ) { index ->
                    Image(
                        modifier = Modifier.fillMaxSize(),
                        painter = painterResource(pagesData[index].bgRes),
                        contentDescription = null,
                    )
                }

                // The foreground picture is drawn over the backdrop. Index 0 is cropped to fill
                // and shifted 20dp down; other pages use Fit, so the whole image shows inside the
                // box.
                CountAnimatedElement(
                    count = pagesData.size,
                    current = page,
                    showDelay = 2000
                ) { index ->
                    Image(
                        modifier = Modifier
                            .fillMaxSize()
                            .offset(y = if (index == 0) 20.dp else 0.dp),
                        painter = painterResource(pagesData[index].imageRes),
                        contentDescription = null,
                        contentScale = if (index == 0) ContentScale.Crop else ContentScale.Fit
                    )
                }
            }
        }

        // The corner radius of 100dp is more than half the 60dp height, so both ends are fully
        // rounded into a pill.
        Box(
            Modifier
                .fillMaxWidth(.8f)
                .height(60.dp)
                .clip(RoundedCornerShape(100.dp))
                .background(buttonColor)
                .clickableRipple(
                    onClick = remember(page, eventHandler, data) {
                        {
                            // On page 0 a tap sends Consent and then Continue, in that order.
                            // Later pages send only Continue. `page` is a `remember` key so the
                            // lambda sees the current page; without it a stale page value would
                            // decide whether Consent is sent.
                            if (page == 0) {
                                eventHandler(PaywallEvents.Consent(data))
                            }
                            eventHandler(PaywallEvents.Continue(data))
                        }
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            // Config text takes precedence: `buttonAcceptText` on page 0 and `buttonText`
            // otherwise. If `data`, its config or that field is null, the text falls back to
            // `pagesData[page].buttonTextRes`, so `page` must be a valid index into `pagesData`.
            Text(
                text = (if (page == 0) {
                    data?.config?.buttonAcceptText
                } else {
                    data?.config?.buttonText
                } ?: stringResource(pagesData[page].buttonTextRes)).uppercase(),
                color = buttonTextColor,
                fontSize = 26.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }

        // The 80dp height is reserved even on page 0, where the column is empty, so the button
        // does not move between pages.
        Column(
            modifier = Modifier.height(80.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (page != 0) {
                Spacer(Modifier.height(12.dp))
                // `page - 1` is passed so that page 1 maps to 0; for example, page 3 passes 2. The
                // literal 4 and 6.dp are fixed and do not depend on `pagesData.size`.
                DotsIndicator(
                    Modifier.height(13.dp),
                    4,
                    page - 1,
                    dotsColor,
                    dotsSelectedColor,
                    6.dp
                )
            }
        }
    }
}
