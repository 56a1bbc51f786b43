package app.ui.paywall.themed2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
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
import app.FontSizeRange
import app.AutoSizeText
import app.R
import app.SpanText
import app.animateFloatValues
import app.ui.paywall.trialTextDaysCustom
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallEvents
import shared.paywalls.data.PaywallState
import shared.compose.clickableRipple
import shared.compose.getSp
import shared.compose.DotsIndicator
import shared.paywallComposables.SecuredWithGoogle
import shared.compose.Spacer as SharedSpacer

@Composable
fun PaywallThemed2_Theme1_4(
    modifier: Modifier = Modifier,
    state: PaywallState = PaywallState(),
    data: PaywallData? = null,
    titleBrush: Brush = Brush.horizontalGradient(
        listOf(
            Color(0xFF81DBF3),
            Color(0xFF3589F0)
        )
    ),
    imageRes: Int = R.drawable.themed_paywall2_img,
    marker: Boolean = false,
    checkImageRes: Int = R.drawable.coolicon,
    linksColor: Color = Color(0xFF3C90F1),
    buttonColor: Color = Color(0xFF000000),
    buttonTextColor : Color = Color(0xFFFFFFFF),
    dotsColor : Color = Color(0xFF000000),
    dotsSelectedColor : Color = Color(0xFFFFFFFF),
    eventHandler: ((PaywallEvent) -> Unit)
) {
    val buttonHeight = 60.dp
    val imageHeight = 0.5f
    val bottomBrush = remember {
        Brush.verticalGradient(
            0.0f to Color(0xFF1B1B1B),
            1.0f to Color(0xFF333333)
        )
    }

    val imageBrush = remember {
        Brush.verticalGradient(
            0.0f to Color(0x00000000),
            0.8f to Color(0xE01B1B1B),
            0.9f to Color(0xF31B1B1B),
            1.0f to Color(0xFF1B1B1B)
        )
    }

    Box(
        modifier = modifier.background(Color(0xFF333333)).navigationBarsPadding(), contentAlignment = Alignment.TopStart
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentAlignment = Alignment.Center
            ) {
                // The image box and the two boxes below each take half of the weighted area. This
                // one is pinned to the top and the other two to the bottom, so the halves meet at
                // the middle without overlapping.
                Box(
                    Modifier.fillMaxWidth().fillMaxHeight(imageHeight)
                        .align(BiasAlignment(0f, -1f)),
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        modifier = Modifier.fillMaxSize(),
                        painter = painterResource(imageRes),
                        contentScale = ContentScale.Crop,
                        contentDescription = null
                    )
                    // The fade covers the lowest 20% of the image and ends in 0xFF1B1B1B, the top
                    // color of bottomBrush, so there is no visible edge where the image meets the
                    // lower panel.
                    Box(
                        modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                            .fillMaxHeight(0.2f)
                            .background(imageBrush)
                    )
                }
                Box(
                    Modifier.fillMaxWidth().fillMaxHeight(imageHeight)
                        .align(BiasAlignment(0f, 1f))
                        .background(bottomBrush),
                    contentAlignment = Alignment.TopStart
                ) {
                    if (marker) {
                        // With aspectRatio 2 the marker is half as tall as it is wide. The -60dp
                        // offset lifts it over the lower edge of the image.
                        Image(
                            modifier = Modifier.fillMaxWidth().aspectRatio(2f)
                                .offset(y = -60.dp),
                            painter = painterResource(R.drawable.marker),
                            contentScale = ContentScale.Crop,
                            contentDescription = null
                        )
                    }
                }

                // This box sits over the same area as the gradient box and is declared after it,
                // so the texts are drawn above the gradient and the marker.
                Box(
                    Modifier.fillMaxWidth().fillMaxHeight(imageHeight)
                        .align(BiasAlignment(0f, 1f)),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                        // Without the marker, the title is pushed down by a 0.3 weight. The free
                        // space then splits 0.3 : 1 : 1 with the two later spacers.
                        if (!marker) Spacer(Modifier.weight(0.3f))
                        AutoSizeText(
                            text = data?.config?.titles?.firstOrNull()
                                ?: stringResource(R.string.paywall_title3_2).uppercase(),
                            modifier = Modifier.height(90.dp).fillMaxWidth(0.95f),
                            textStyle = TextStyle(
                                brush = titleBrush,
                                fontSize = 38.sp,
                                fontWeight = FontWeight.Bold,
                                lineBreak = LineBreak.Heading,
                            ),
                            textAlign = TextAlign.Center,
                            maxLines = 2,
                            range = FontSizeRange(min = 38.sp, max = 38.sp)
                        )
                        Spacer(Modifier.weight(1f))

                        val product = remember(data?.products) { data?.products?.getOrNull(0) }
                        if (product == null) {
                            Spacer(Modifier.height(30.dp))
                            CircularProgressIndicator(color = Color.White)
                        } else {
                            val context = LocalContext.current
                            // A configured template has "#" replaced by the trial-days text.
                            // Without one, a product with daysFree <= 0 shows its period text,
                            // otherwise its trial text. The result is cached per product only.
                            val productText = remember(product) {
                                data?.config?.productsTexts?.firstOrNull()?.replace(
                                    "#",
                                    trialTextDaysCustom(context, product.daysFree)
                                ) ?: if (product.daysFree <= 0) { product.periodText(context) }
                                      else product.trialText(
                                          context,
                                    )
                            }
                            // For example, the template "Now #" with the price "$4.99" and a
                            // period-per text of "/Week" gives "Now $4.99/week". Like productText,
                            // it is recomputed only when the product changes.
                            val priceTextTemp = remember(product) {
                                data?.config?.productsPriceTexts?.firstOrNull()
                                    ?.let { priceTemplate ->
                                        val p = product.price
                                        priceTemplate.replace("#", p) +
                                        product.periodPerText(context).lowercase()
                                    } ?: if (product.daysFree <= 0) product.priceText(context)
                                    else product
                                    .priceText(
                                    context,
                                    R.string.paywall_price_per_week_after_free_period2,
                                    R.string.paywall_price_per_month_after_free2_period,
                                    R.string.paywall_price_per_year_after_free2_period,
                                    R.string.paywall_price_lifetime
                                )
                            }
                            val priceText = stringResource(R.string.text_with_star_end)
                                .replace("#", priceTextTemp)

                            Spacer(Modifier.height(12.dp))
                            // Percent to fraction: the default 80 gives 0.8.
                            val priceTransparency = (data?.config?.priceTransparency ?: 80) / 100f
                            // The configured number is taken as dp and then converted to sp. The
                            // default 12 gives 12.dp.
                            val priceSize = (data?.config?.priceSize ?: 12.0f).dp
                            val priceSizeSp = getSp(priceSize)

                            // With the flag set, the price line moves above the card. The
                            // no-payment text is shown only for products with at least one free
                            // day.
                            if (!AppRC.rcPaywallShowNoPayment.get()) {
                                ProductCard(checkImageRes, productText)
                                Spacer(Modifier.height(12.dp))
                                OneProductPriceText(priceTransparency, priceText, priceSizeSp)
                            } else {
                                OneProductPriceText(priceTransparency, priceText, priceSizeSp)
                                Spacer(Modifier.height(12.dp))
                                ProductCard(checkImageRes, productText)
                                Spacer(Modifier.height(12.dp))
                                if (product.daysFree > 0) {
                                    NoPaymentText(noPaymentText = data?.config?.noPaymentText)
                                }
                            }
                        }
                        Spacer(Modifier.weight(1f))
                    }
                }
            }

            val animateTimeSec = data?.config?.buttonAnimateTimeSec ?: 3
            val scaleSize = if (state.showed) {
                // One cycle holds 1.0 for 1800ms, then dips to 0.8 twice at 130ms per step, for
                // 2320ms in total. With the default of 3 seconds, repeat is 3000.
                val scale by animateFloatValues(
                    animationSpec = spring(dampingRatio = 0.75f, stiffness = 200f),
                    targetValues = arrayOf(
                        1.0f to 1800,
                        0.80f to 130,
                        1.0f to 130,
                        0.80f to 130,
                        1.0f to 130
                    ),
                    repeat = animateTimeSec * 1000
                )
                scale
            } else 1.0f

            // A bias beyond ±1 places the shine outside the button, where the clip hides it. It
            // sweeps from -3 to 3 in 1000ms, then returns to -3 in 0ms. The default repeat is 3000
            // * 1.34 = 4020.
            val shineOffset = if (state.showed) {
                val shine by animateFloatValues(
                    targetValues = arrayOf(
                        -3.0f to 1000,
                        3.0f to 1000,
                        -3.0f to 0
                    ),
                    repeat = ((animateTimeSec * 1000) * 1.34f).toInt()
                )
                shine
            } else 3.0f

            // Scale comes before clip, so the rounded clip, background and ripple all pulse
            // together. Clickable comes after clip, so the ripple is bounded by the rounded shape.
            Box(
                modifier = Modifier.fillMaxWidth(0.8f).height(buttonHeight)
                    .scale(scaleSize)
                    .clip(RoundedCornerShape(100.dp))
                    .background(buttonColor)
                    .clickableRipple(onClick = { eventHandler(PaywallEvents.BuyPressed(data)) }),
                contentAlignment = Alignment.Center
            ) {
                val buttonAnimateColor = data?.config?.buttonAnimateColor?.let { Color(it) } ?: colorResource(R.color.white)
                Image(
                    painter = painterResource(R.drawable.paywall1_button_shine),
                    contentDescription = null,
                    modifier = Modifier.fillMaxHeight().aspectRatio(2f).alpha(0.4f)
                        .align(BiasAlignment(shineOffset, 0f)),
                    colorFilter = ColorFilter.tint(buttonAnimateColor)
                )
                Text(
                    text = data?.config?.buttonText ?: stringResource(R.string.paywall_button_start).uppercase(),
                    color = buttonTextColor, fontSize = 26.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
                )
            }

            Column(Modifier.height(80.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                val isOnboarding = data?.type?.contains("onboard") ?: false
                if (isOnboarding) {
                    Spacer(Modifier.height(12.dp))
                    DotsIndicator(Modifier.height(13.dp), 4, 3, dotsColor, dotsSelectedColor, 6.dp)
                } else
                    Spacer(Modifier.height(10.dp))

                Spacer(Modifier.height(2.dp))
                val smallText = stringResource(R.string.paywall_smalltext)
                val startText = stringResource(R.string.text_with_star_start2).replace(
                    "#",
                    smallText
                )
                // Without a key, the flag is read only once, when this composable enters the
                // composition.
                val securedWithGoogle = remember { AppRC.rcSecuredWithGoogle.get() }
                Column(
                    Modifier.height(120.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // With the badge, the free space splits 0.5/0.5 around it and only 4dp goes
                    // below the text. Without it, equal 1f weights sit above and below the text.
                    if (securedWithGoogle) {
                        SharedSpacer(this, 0.5f)
                        SecuredWithGoogle(
                            textColor = Color(0xFFFFFFFF),
                            iconColor = Color(0xFF3275E5)
                        )
                        SharedSpacer(this, 0.5f)
                    } else SharedSpacer(this, 1f)

                    val style = TextStyle(
                        color = Color(0x99FFFFFF),
                        textAlign = TextAlign.Center,
                        lineBreak = LineBreak.Heading
                    )
                    val linkStyle = SpanStyle(color = linksColor)

                    SpanText(
                        modifier = Modifier.fillMaxWidth(),
                        text = startText,
                        maxLines = 3,
                        style = style,
                        linkStyle = linkStyle,
                        range = FontSizeRange(min = 13.sp, max = 15.sp),
                        onClick = { _: Int ->
                            eventHandler(PaywallEvents.SubscriptionsLinkPressed(data))
                        }
                    )
                    if (securedWithGoogle) Spacer(Modifier.height(4.dp)) else SharedSpacer(
                        this,
                        1f
                    )
                }
            }
        }

        // The close button is declared after the column, so it is drawn on top at the top-start
        // corner. It appears only once the paywall is shown.
        if (state.showed) {
            // The default 70 gives a final alpha of 0.7.
            val closeCrossTransparency = remember(data?.config) {
                (data?.config?.closeCrossTransparency ?: 70) / 100.0f
            }
            // The default of 0 seconds makes the tween last 0ms, so the button appears at full
            // configured alpha at once.
            val animateTimeSec = remember(data?.config) { data?.config?.closeCrossTimeSec ?: 0 }
            // The Animatable and the effect key never change, so the fade runs once and later
            // config changes do not restart it.
            val animatable = remember { Animatable(0f) }
            // Fades the close button in up to the configured transparency
            LaunchedEffect(animatable) {
                val spec = tween<Float>(animateTimeSec * 1000, easing = LinearEasing)
                animatable.animateTo(closeCrossTransparency, spec)
            }
            // The default 100% gives a 50dp button, and 60% gives 30dp.
            val crossSize = remember(data?.config) {
                (data?.config?.closeCrossSizePercent ?: 100.0f) / 100.0f
            }
            // Alpha only affects drawing, so the button responds to taps even while it is fully
            // transparent.
            Box(
                Modifier
                    .statusBarsPadding()
                    .size(50.dp * crossSize)
                    .clip(CircleShape)
                    .clickableRipple(onClick = { eventHandler(PaywallEvents.Close(data)) })
                    .alpha(animatable.value),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    modifier = Modifier.fillMaxWidth(0.5f).aspectRatio(1f),
                    painter = painterResource(R.drawable.ic_close),
                    tint = Color.White,
                    contentDescription = null
                )
            }
        }
    }
}
