package app.ui.paywall.themed2

import android.util.Log
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.AppRC
import app.AutoSizeText
import app.FontSizeRange
import app.R
import app.SpanText
import app.animateFloatValues
import app.ui.paywall.trialTextDaysCustom
import shared.compose.DotsIndicator
import shared.compose.clickableRipple
import shared.compose.sp
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallState

// Themed paywall: top image, title, product card with price texts, an animated buy button,
// the links text and a close cross that fades in once the paywall is shown.
@Composable
fun PaywallThemed2_Theme5_7(
    modifier: Modifier = Modifier,
    state: PaywallState = PaywallState(),
    data: PaywallData? = null,
    bgColor: Color = Color(0xFF0B1421),
    bgRes: Int? = null,
    titleBrush: Brush? = null,
    checkTint: Color = Color(0xFF3F80DB),
    imageBottomGradient: Boolean = true,
    imageRes: Int = R.drawable.themed_paywall2_th5_img,
    linksColor: Color = Color(0xFF7FAEF2),
    buttonColor: Color = Color(0xFFDEF3FF),
    buttonTextColor: Color = Color(0xFF0A528C),
    dotsColor: Color = Color(0xFF7FAEF2),
    dotsSelectedColor: Color = Color.White,
    eventHandler: (PaywallEvent) -> Unit
) {
    // The background is drawn before the navigation bar padding, so it also fills behind the
    // navigation bar while the content stays above it.
    Box(
        modifier
            .background(bgColor)
            .navigationBarsPadding()
    ) {
        // The optional background image is stretched over bgColor with no regard to aspect ratio.
        if (bgRes != null) {
            Image(
                painter = painterResource(bgRes),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
        }

        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentAlignment = Alignment.Center
            ) {
                // The top half of the weighted area holds the image. The lower half, at bias 1,
                // holds the title and product block.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.5f)
                        .align(BiasAlignment(0f, -1f))
                ) {
                    Image(
                        painterResource(imageRes),
                        null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    if (imageBottomGradient) {
                        // The end colour is fixed to the default bgColor, not the bgColor
                        // parameter, and it is remembered without a key.
                        val brush = remember {
                            Brush.verticalGradient(
                                0.0f to Color(0x00000000),
                                1.0f to Color(0xFF0B1421),
                            )
                        }
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .fillMaxWidth()
                                .fillMaxHeight(0.2f)
                                .background(brush)
                        )
                    }
                }

                Box(
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.5f)
                        .align(BiasAlignment(0f, 1f))
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top
                    ) {
                        // The weights 0.3, 1 and 1 share the free height, placing the title near
                        // the top and centring the product block in what remains.
                        Spacer(Modifier.weight(0.3f))
                        // Only this branch reads the configured title. The brush branch always
                        // shows the string resource.
                        if (titleBrush == null) {
                            SpanText(
                                text = data?.config?.titles?.firstOrNull()
                                    ?: stringResource(R.string.paywall_title3_2).uppercase(),
                                baseStyle = TextStyle(
                                    color = Color.White,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center,
                                    lineBreak = LineBreak.Heading,
                                ),
                                spanStyle = SpanStyle(
                                    color = Color(0xFF7FAEF2)
                                ),
                                maxLines = 2,
                                modifier = Modifier
                                    .wrapContentHeight()
                                    .fillMaxWidth(0.95f),
                                fontSizeRange = FontSizeRange(min = 38.sp, max = 38.sp),
                            )
                        } else {
                            val boxModifier = Modifier
                                .height(90.dp)
                                .fillMaxWidth(0.95f)

                            // A fixed height of 90 dp keeps the two-line title area the same size
                            // whatever the text length.
                            AutoSizeText(
                                text = stringResource(R.string.paywall_title3_2).uppercase(),
                                fontSizeRange = FontSizeRange(min = 38.sp, max = 38.sp),
                                modifier = boxModifier,
                                textAlign = TextAlign.Center,
                                maxLines = 2,
                                style = TextStyle(
                                    brush = titleBrush,
                                    fontWeight = FontWeight.Bold,
                                    lineBreak = LineBreak.Heading,
                                ),
                            )
                        }
                        Spacer(Modifier.weight(1f))

                        // Only the first product is used. While products are null or empty, a
                        // spinner replaces the card and price.
                        val thisProduct = remember(data?.products) { data?.products?.getOrNull(0) }
                        if (thisProduct == null) {
                            Spacer(modifier = Modifier.height(30.dp))
                            CircularProgressIndicator(color = Color.White)
                        } else {
                            val context = LocalContext.current
                            // Keyed on the product only, so a config change that keeps the same
                            // product does not rebuild this text. "#" in the custom text is
                            // replaced by the trial-days text.
                            val trialText = remember(thisProduct) {
                                val customTrialText = data?.config?.productsTexts?.firstOrNull()
                                if (customTrialText != null) {
                                    customTrialText.replace("#", trialTextDaysCustom(context , thisProduct.daysFree))
                                } else {
                                    // A daysFree of zero or less counts as no trial, so the period
                                    // text is shown instead of the trial text.
                                    if (thisProduct.daysFree <= 0) thisProduct.periodText(context)
                                    else thisProduct.trialText(context)
                                }
                            }
                            val priceText = remember(thisProduct) {
                                val customText = data?.config?.productsPriceTexts?.firstOrNull()
                                if (customText != null) {
                                    // "#" becomes the raw price, and the lowercased per-period
                                    // text is appended with no separator. For example, "# " plus a
                                    // period of "/week" gives the price followed by " /week".
                                    val price = customText.replace("#", thisProduct.price)
                                    val period = thisProduct.periodPerText(context).lowercase()
                                    price + period
                                } else {
                                    if (thisProduct.daysFree <= 0)
                                        thisProduct.priceText(context)
                                    else
                                        thisProduct.priceText(context, R.string.paywall_price_per_week_after_free_period2, R.string.paywall_price_per_month_after_free2_period, R.string.paywall_price_per_year_after_free2_period, R.string.paywall_price_lifetime)
                                }
                            }

                            //  Price Text
                            val priceTextFull =
                                stringResource(R.string.text_with_star_end).replace("#", priceText)

                            // A missing priceTransparency gives 80, which becomes 0.8 opacity. A
                            // missing priceSize gives 12.
                            val priceTextOpacity = (data?.config?.priceTransparency ?: 80) / 100f
                            val priceTextSize = (data?.config?.priceSize ?: 12.0f).dp.sp
                            // The no-payment flow puts the price above the card. The normal flow
                            // puts it below.
                            if (AppRC.rcPaywallShowNoPayment.get()) {
                                // NO PAYMENT flow:
                                //  1) Price Text
                                //  2) Product Card
                                //  3) No Payment Text
                                OneProductPriceText(priceTextOpacity, priceTextFull, priceTextSize)
                                Spacer(modifier = Modifier.height(12.dp))
                                ProductCard(R.drawable.coolicon, trialText, checkTint)
                                Spacer(modifier = Modifier.height(12.dp))
                                // The no-payment note only appears when the product has a free
                                // trial.
                                if (thisProduct.daysFree > 0) {
                                    NoPaymentText(
                                        text = data?.config?.noPaymentText
                                    )
                                }
                            } else {
                                // NORMAL Flow
                                //  1) Product Card
                                //  2) Price Text
                                ProductCard(R.drawable.coolicon, trialText, checkTint)
                                Spacer(modifier = Modifier.height(12.dp))
                                OneProductPriceText(priceTextOpacity, priceTextFull, priceTextSize)
                            }
                        }

                        Spacer(Modifier.weight(1f))
                    }
                }
            }

            // Button: pulsing scale and a moving shine while the paywall is shown
            val buttonAnimateTime = (data?.config?.buttonAnimateTimeSec ?: 3) * 1000
            // The animation is only composed while the paywall is shown; before that, the scale
            // stays at 1. The second numbers of the pairs add up to 1800 + 4 * 130 = 2320, against
            // a default total of 3000.
            val buttonScale = if (!state.showed) {
                1f
            } else {
                animateFloatValues(
                    spring(dampingRatio = 0.75f, stiffness = 200f),
                    arrayOf(1.0f to 1800, 0.8f to 130, 1.0f to 130, 0.8f to 130, 1.0f to 130),
                    totalDuration = buttonAnimateTime
                ).value
            }
            // Bias ±3 lies beyond the button edge (±1), so the shine sits outside the rounded clip
            // and is hidden. Before the paywall is shown it stays parked off to the right. With
            // the default of 3 s, the sweep total is 3000 * 1.34 = 4020 ms.
            val shineOffset = if (!state.showed) {
                3f
            } else {
                animateFloatValues(
                    values = arrayOf(-3.0f to 1000, 3.0f to 1000, -3.0f to 0),
                    totalDuration = (buttonAnimateTime * 1.34f).toInt()
                ).value
            }

            // Screens up to 600 dp get 40 dp, up to 800 dp get 60 dp, and taller ones get 65 dp.
            // The font size below follows the same thresholds.
            val screenHeightDp = LocalConfiguration.current.screenHeightDp
            val buttonHeight = when {
                screenHeightDp <= 600 -> 40.dp
                screenHeightDp <= 800 -> 60.dp
                else -> 65.dp
            }
            val buttonFontSize = when {
                screenHeightDp <= 600 -> 24.dp
                screenHeightDp <= 800 -> 26.dp
                else -> 28.dp
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .height(buttonHeight)
                    .scale(buttonScale)
                    .clip(RoundedCornerShape(100.dp))
                    .background(buttonColor)
                    .clickableRipple {
                        // This reads the first product directly, so a tap while the spinner is
                        // showing sends a null product.
                        eventHandler(PaywallEvent.ActionBuyClicked(data?.products?.getOrNull(0)))
                    },
                contentAlignment = Alignment.Center
            ) {
                // The configured Int is read as a packed ARGB colour. White is used when it is
                // absent.
                val shineColor = data?.config?.buttonAnimateColor?.let { Color(it) } ?: Color.White
                Image(
                    painter = painterResource(R.drawable.paywall1_button_shine),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .aspectRatio(2f)
                        .alpha(0.4f)
                        .align(BiasAlignment(shineOffset, 0f)),
                    colorFilter = ColorFilter.tint(shineColor)
                )

                // A configured button text is shown as given; only the fallback string is
                // uppercased.
                val buttonText = data?.config?.buttonText
                    ?: stringResource(R.string.paywall_button_start).uppercase()
                Text(
                    text = buttonText,
                    color = buttonTextColor,
                    fontSize = buttonFontSize.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }

            // The fixed height of 80 dp leaves the links text 80 - 25 - 12 - 4 = 39 dp through its
            // weight, and it auto-sizes between 10 and 15 sp to fit.
            Column(
                modifier = Modifier.height(80.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // Dots indicator only for onboarding paywalls
                if (data?.type?.contains("onboard") == true) {
                    Spacer(Modifier.height(12.dp))
                    DotsIndicator(
                        Modifier.height(13.dp),
                        4,
                        3,
                        dotsColor,
                        dotsSelectedColor,
                        6.dp
                    )
                } else {
                    // 25 dp equals the 12 dp spacer plus the 13 dp dots, so the links sit at the
                    // same height with or without dots.
                    Spacer(Modifier.height(25.dp))
                }
                Spacer(Modifier.height(12.dp))

                //Links
                val smallText = stringResource(R.string.paywall_smalltext)
                // "#" is replaced by the small text. The span index of a tap is passed on with the
                // link event.
                val linksText = stringResource(R.string.text_with_star_start2).replace("#", smallText)
                SpanText(
                    text = linksText,
                    baseStyle = TextStyle(
                        color = Color(0x55FFFFFF),
                        textAlign = TextAlign.Center,
                        lineBreak = LineBreak.Heading,
                    ),
                    spanStyle = SpanStyle(
                        color = linksColor
                    ),
                    maxLines = 2,
                    modifier = Modifier
                        .fillMaxWidth(0.98f)
                        .weight(1f),
                    fontSizeRange = FontSizeRange(min = 10.sp, max = 15.sp),
                    onClick = { index ->
                        eventHandler(PaywallEvent.ActionLinkClicked(index, data))
                    },
                )
                Spacer(Modifier.height(4.dp))
            }
        }

        // Close cross fades in to the configured alpha
        if (state.showed) {
            // A missing transparency gives 70, which becomes an alpha of 0.7.
            val closeAlphaTarget = remember(data?.config) {
                (data?.config?.closeCrossTransparency ?: 70) / 100f
            }
            val closeAlphaTime = remember(data?.config) {
                data?.config?.closeCrossTimeSec ?: 0
            }
            val animatedAlpha = remember { Animatable(0f) }
            // Keyed on the remembered Animatable, so the fade runs once each time the cross enters
            // composition; later config changes do not restart it. A time of 0 gives a zero-length
            // tween, so the cross jumps straight to its target alpha.
            LaunchedEffect(animatedAlpha) {
                animatedAlpha.animateTo(
                    closeAlphaTarget,
                    tween(durationMillis = closeAlphaTime * 1000, easing = LinearEasing)
                )
            }
            // A missing percent gives 100, so the cross is 50 dp; for example, 80 gives 40 dp. The
            // value is logged each time the config changes.
            val closeSizeFactor = remember(data?.config) {
                Log.e("closeCrossSizePercent", data?.config?.closeCrossSizePercent.toString())
                (data?.config?.closeCrossSizePercent ?: 100f) / 100f
            }
            // Alpha is applied after clickableRipple, so the cross accepts taps at any alpha, even
            // at 0 while the fade is still starting.
            Box(
                modifier = Modifier
                    .statusBarsPadding()
                    .size(50.dp * closeSizeFactor)
                    .clip(CircleShape)
                    .clickableRipple {
                        eventHandler(PaywallEvent.ActionCloseClicked(data))
                    }
                    .alpha(animatedAlpha.value),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painterResource(R.drawable.ic_close),
                    null,
                    modifier = Modifier
                        .fillMaxWidth(0.5f)
                        .aspectRatio(1f),
                    tint = Color.White
                )
            }
        }
    }
}
