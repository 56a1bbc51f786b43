package app.ui.onboard.themed2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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

/**
 * Onboarding page for one step of the flow. Requires 0 <= page < pagesData.size, because every
 * animated slot and the button text index pagesData by page. With null data, the button text comes
 * from the page's string resource.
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
            // Weighted, so the artwork takes whatever height is left after the fixed-height title,
            // subtitle, spacers, button and dots area.
            Box(modifier = Modifier.weight(1f)) {
                CountAnimatedElement(
                    count = pagesData.size, 
                    targetState = page, 
                    modifier = Modifier.fillMaxSize(),
                    animateFirst = false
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
                    targetState = page, 
                    modifier = Modifier.fillMaxSize()
                ) { state ->
                    val image = painterResource(pagesData[state].imageRes)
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
            // Fixed height keeps the layout from shifting between pages. AutoSizeText shrinks the
            // title from 36sp down to 30sp to fit two lines in it.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.96f)
                    .height(90.dp), 
                contentAlignment = Alignment.Center
            ) {
                CountAnimatedElement(
                    count = pagesData.size, 
                    targetState = page
                ) { state ->
                    val title = stringResource(pagesData[state].titleRes).uppercase()
                    AutoSizeText(
                        text = title, 
                        fontSizeRange = FontSizeRange(minFontSize = 30.sp, maxFontSize = 36.sp), 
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
                // The subtitle uses a longer enterDuration (2000) than the other animated slots,
                // so it settles after the title.
                CountAnimatedElement(
                    count = pagesData.size, 
                    targetState = page, 
                    enterDuration = 2000
                ) { state ->
                    if (state == 0) {
                        // Keyed on eventHandler and data, so the span lambda is rebuilt only when
                        // either one changes.
                        val spanClickHandler = remember(eventHandler, data) {
                            { type: Int -> onboardThemed2Theme6SpanClick(eventHandler, data, type) }
                        }
                        SpanText(
                            text = stringResource(pagesData[state].subtitleRes),
                            style = TextStyle(
                                textAlign = TextAlign.Center, 
                                color = subtitleColor, 
                                lineBreak = LineBreak.Heading
                            ),
                            spanStyle = SpanStyle(color = linksColor),
                            fontSizeRange = FontSizeRange(minFontSize = 18.sp),
                            onClick = spanClickHandler
                        )
                    } else {
                        AutoSizeText(
                            text = stringResource(pagesData[state].subtitleRes), 
                            style = TextStyle(
                                textAlign = TextAlign.Center, 
                                color = subtitleColor, 
                                lineBreak = LineBreak.Heading
                            ), 
                            fontSizeRange = FontSizeRange(minFontSize = 18.sp)
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
        }
        
        // Remember click handler
        val buttonClickHandler = remember(page, eventHandler, data) {
            { onboardThemed2Theme6ButtonClick(page, eventHandler, data) }
        }
        
        // Page 0 prefers the config's accept text and other pages prefer buttonText. The page's
        // string resource is used only when the chosen config value or data is null.
        val buttonText = (if (page == 0) data?.config?.buttonAcceptText else data?.config?.buttonText) ?: stringResource(pagesData[page].buttonTextRes)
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
        // Fixed at 80dp whether or not dots are shown, so the button stays in the same place on
        // every page.
        Column(
            modifier = Modifier.height(80.dp), 
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (page != 0) {
                Spacer(modifier = Modifier.height(12.dp))
                // Page 0 has no dot. Pages 1..4 map to dots 0..3, for example page 3 selects dot
                // 2. The count is fixed at 4 and is not derived from pagesData.size.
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
