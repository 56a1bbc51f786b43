/*
 * Renders a one-product subscription paywall in Jetpack Compose in seven themes.
 * PaywallThemed2Screen turns the theme number into colours, brushes and drawables. It passes them,
 * with state, data and eventHandler, to PaywallThemed2_Theme1_4 for themes 1 to 4 or
 * PaywallThemed2_Theme5_7 for themes 5 to 7. Both layouts prefer data.config texts, colours, sizes
 * and timings over built-in defaults, show a spinner until a first product exists, and report taps
 * only as BuyPressed, SubscriptionsLinkPressed or Close events carrying the same data. The shared
 * ProductCard, NoPaymentText and OneProductPriceText size themselves by screen height, and
 * AppRC.rcPaywallShowNoPayment reorders them and restyles the price.
 */
package app.ui.paywall.themed2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import java.util.Currency
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallProductData
import shared.paywalls.data.PaywallState
import shared.paywalls.data.ProductPeriod
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import app.R
import shared.paywalls.data.PaywallEvent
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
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
import app.FontSizeRange
import app.AutoSizeText
import app.SpanText
import app.animateFloatValues
import app.ui.paywall.trialTextDaysCustom
import shared.paywalls.data.PaywallEvents
import shared.compose.clickableRipple
import shared.compose.getSp
import shared.compose.DotsIndicator
import shared.paywallComposables.SecuredWithGoogle
import shared.compose.Spacer as SharedSpacer
import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.ui.platform.LocalConfiguration
import shared.compose.sp
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width

/**
 * Shows the screen with the same product list as Preview2. Currency.getInstance throws IllegalArgumentException for an unknown ISO 4217 code, so a
 * mistyped code breaks this preview.
 */
@Composable
private fun Preview(modifier: Modifier = Modifier) =
    PaywallThemed2Screen(
        modifier = modifier,
        theme = previewTheme,
        state = PaywallState(),
        data = PaywallData(
            type = null,
            paywallId = 1,
            orientation = "v",
            products = listOf(
                PaywallProductData(
                    sku = "",
                    name = "",
                    price = "222 RUB",
                    priceValue = 222.0,
                    priceCurrency = Currency.getInstance("RUB"),
                    period = ProductPeriod.month,
                    daysFree = 4,
                )
            )
        ),
        eventHandler = {}
    )

/**
 * Same data as Preview, with PaywallState at its default values.
 */
@Composable
private fun Preview2(modifier: Modifier = Modifier) =
    PaywallThemed2Screen(
        modifier = modifier,
        theme = previewTheme,
        state = PaywallState(),
        data = PaywallData(
            type = null,
            paywallId = 1,
            orientation = "v",
            products = listOf(
                PaywallProductData(
                    sku = "",
                    name = "",
                    price = "222 RUB",
                    priceValue = 222.0,
                    priceCurrency = Currency.getInstance("RUB"),
                    period = ProductPeriod.month,
                    daysFree = 4,
                )
            )
        ),
        eventHandler = {}
    )

// This property is used only to demonstrate Preview
private const val previewTheme = 1

// PaywallThemed2Screen picks the colours, brush and images for each theme and hands them to
// PaywallThemed2_Theme1_4 or PaywallThemed2_Theme5_7. When data is present the button colours
// come from its config (missing values fall back to fixed colours); without data the colour
// resources are used.
@Composable
fun PaywallThemed2Screen(
    modifier: Modifier = Modifier,
    theme: Int = 1,
    state: PaywallState = PaywallState(),
    data: PaywallData? = null,
    eventHandler: (PaywallEvent) -> Unit
) {
    // Only theme values 1 to 7 match a branch; any other number composes nothing. In every branch
    // the button colours depend on data only through its null check. When data exists but its
    // config or a colour field is missing, the literal fallback int is read by Color(Int) as a
    // packed ARGB value. The colour resources are used only when data itself is null.
    when (theme) {
        1 -> {
            val containerColor = if (data != null) Color(data.config?.buttonColor ?: 0)
            else colorResource(R.color.paywall2_default_btn_color_theme1_2)
            // Themes 1 to 3 fall back to -1 for a missing buttonTextColor while themes 4 to 7 fall
            // back to 0, so the same incomplete config gives different text colours in the two
            // groups.
            val btnTxtColor = if (data != null) Color(data.config?.buttonTextColor ?: -1)
            else colorResource(R.color.white)
            val titleColor = Color(0xFFB9B9B9)

            // Theme 1 passes nothing but the two button colours, so the layout keeps its default
            // title gradient, banner image, check icon and link colour.
            PaywallThemed2_Theme1_4(
                modifier,
                state,
                data,
                buttonColor = containerColor,
                buttonTextColor = btnTxtColor,
                eventHandler = eventHandler
            )
        }

        // Theme 2 is theme 1 with a different banner drawable; every other layout default stays
        // the same.
        2 -> {
            // Theme 2: Default values for template
            val bannerImage = R.drawable.themed_paywall2_th2_img
            val containerColor = if (data != null) Color(data.config?.buttonColor ?: 0)
            else colorResource(R.color.paywall2_default_btn_color_theme1_2)
            val btnTxtColor = if (data != null) Color(data.config?.buttonTextColor ?: -1)
            else colorResource(R.color.white)
            val titleColor = Color(0xFFB9B9B9)

            PaywallThemed2_Theme1_4(
                modifier,
                state,
                data,
                imageRes = bannerImage,
                buttonColor = containerColor,
                buttonTextColor = btnTxtColor,
                eventHandler = eventHandler
            )
        }

        // Theme 3 keeps the default banner but swaps the title gradient for a solid brush and sets
        // its own check icon and link colour.
        3 -> {
            // Theme 3: Default values for template
            val containerBrush: Brush = SolidColor(Color.White)
            val showCloseBtn = true
            val subTitleColor = Color(0xFF78BB66)
            val titleColor = Color(0xFFB9B9B9)
            val containerColor = if (data != null) Color(data.config?.buttonColor ?: 0)
            else colorResource(R.color.paywall2_default_btn_color_theme3)
            val btnTxtColor = if (data != null) Color(data.config?.buttonTextColor ?: -1)
            else colorResource(R.color.white)

            // Crown image for theme 3
            val crownImage = R.drawable.coolicon_green
            // The check icon reaches ProductCard without a tint, so it is drawn as an Image in the
            // drawable's own colours.
            PaywallThemed2_Theme1_4(
                modifier,
                state,
                data,
                titleBrush = containerBrush,
                checkImageRes = crownImage,
                buttonColor = containerColor,
                buttonTextColor = btnTxtColor,
                linksColor = subTitleColor,
                eventHandler = eventHandler
            )
        }

        // Theme 4 combines the theme 2 banner with the solid title brush and its own link and
        // button colours, and keeps the default check icon.
        4 -> {
            // Theme 4: Default values for template
            val containerBrush: Brush = SolidColor(Color.White)
            val bannerImage = R.drawable.themed_paywall2_th2_img
            val showCloseBtn = true
            val subTitleColor = Color(0xFFE9B757)
            val titleColor = Color(0xFFB9B9B9)
            val containerColor = if (data != null) Color(data.config?.buttonColor ?: 0)
            else colorResource(R.color.paywall2_default_btn_color_theme4)
            val btnTxtColor = if (data != null) Color(data.config?.buttonTextColor ?: 0)
            else colorResource(R.color.paywall2_default_btn_text_color_theme4)
            PaywallThemed2_Theme1_4(
                modifier,
                state,
                data,
                titleBrush = containerBrush,
                imageRes = bannerImage,
                buttonColor = containerColor,
                buttonTextColor = btnTxtColor,
                linksColor = subTitleColor,
                eventHandler = eventHandler
            )
        }

        // Theme 5 passes only button colours, so PaywallThemed2_Theme5_7 uses its defaults: no
        // background drawable, its own banner, and a null titleBrush, which selects the SpanText
        // title that can show data.config.titles.
        5 -> {
            // Theme 5: Default values for template
            val containerColor = if (data != null) Color(data.config?.buttonColor ?: 0)
            else colorResource(R.color.paywall2_default_btn_color_theme5)
            val btnTxtColor = if (data != null) Color(data.config?.buttonTextColor ?: 0)
            else colorResource(R.color.paywall2_default_btn_text_color_theme5_7)

            PaywallThemed2_Theme5_7(
                modifier,
                state,
                data,
                buttonColor = containerColor,
                buttonTextColor = btnTxtColor,
                eventHandler = eventHandler
            )
        }

        // Themes 6 and 7 pass a background drawable, a gradient titleBrush and a bgColor. A
        // non-null titleBrush makes the layout draw the AutoSizeText title, whose text comes only
        // from R.string.paywall_title3_2, so config titles do not appear in these two themes.
        6 -> {
            // Theme 6: Default values for template
            val imageBackGnd = R.drawable.themed_paywall2_th6_bg
            val bannerImage = R.drawable.themed_paywall2_th6_img
            val containerBrush =
                Brush.horizontalGradient(
                    listOf(
                        Color(0xFFC1FFFB),
                        Color(0xFF07D5C8)
                    )
                )
            // Passed as bgColor: painted under the background drawable and seen only where that
            // drawable is transparent.
            val contentColor = Color(0xFF0D1B38)
            val showCloseBtn = false
            val containerColor = if (data != null) Color(data.config?.buttonColor ?: 0)
            else colorResource(R.color.paywall2_default_btn_color_theme6)
            val btnTxtColor = if (data != null) Color(data.config?.buttonTextColor ?: 0)
            else colorResource(R.color.paywall2_default_btn_text_color_theme5_7)
            val subTitleColor = Color(0xFF75FFF7)

            PaywallThemed2_Theme5_7(
                modifier,
                state,
                data,
                bgRes = imageBackGnd,
                titleBrush = containerBrush,
                bgColor = contentColor,
                imageRes = bannerImage,
                buttonColor = containerColor,
                buttonTextColor = btnTxtColor,
                linksColor = subTitleColor,
                eventHandler = eventHandler
            )
        }

        // Theme 7 repeats theme 6 with its own background, banner and link colour, and reuses the
        // theme 6 button colour resource when data is null.
        7 -> {
            // Theme 7: Default values for template
            val imageBackGnd = R.drawable.themed_paywall2_th7_bg
            val bannerImage = R.drawable.themed_paywall2_th7_img
            val containerBrush =
                Brush.horizontalGradient(
                    listOf(
                        Color(0xFFC1FFFB),
                        Color(0xFF07D5C8)
                    )
                )
            val contentColor = Color(0xFF0D1B38)
            val showCloseBtn = false
            val containerColor = if (data != null) Color(data.config?.buttonColor ?: 0)
            else colorResource(R.color.paywall2_default_btn_color_theme6)
            val btnTxtColor = if (data != null) Color(data.config?.buttonTextColor ?: 0)
            else colorResource(R.color.paywall2_default_btn_text_color_theme5_7)
            val subTitleColor = Color(0xFF6DECE5)

            PaywallThemed2_Theme5_7(
                modifier,
                state,
                data,
                bgRes = imageBackGnd,
                titleBrush = containerBrush,
                bgColor = contentColor,
                imageRes = bannerImage,
                buttonColor = containerColor,
                buttonTextColor = btnTxtColor,
                linksColor = subTitleColor,
                eventHandler = eventHandler
            )
        }
    }
}

/**
 * Lays out themes 1 to 4 as a column inside a Box. A weighted area comes first: the banner in its
 * top half fades into a gradient panel in its bottom half, and the title and product texts are
 * drawn over that panel. The pulsing buy button and a fixed-height footer with optional onboarding
 * dots and the links text follow. The close cross is the Box's last child, so it draws over the
 * top-left corner. marker adds an image overlapping the banner and drops the spacer above the
 * title; checkImageRes goes untinted into ProductCard.
 */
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
    // Fixed button height here; PaywallThemed2_Theme5_7 instead picks 40, 60 or 65 dp by screen
    // height.
    val buttonHeight = 60.dp
    // Fraction of the weighted area given to each of the three stacked boxes. The banner is
    // aligned to the top and the panel and text box to the bottom, so 0.5 splits the area between
    // image and content with no overlap.
    val imageHeight = 0.5f
    // remember has no keys because the colours are constants, so the brush is built once while
    // this composable stays in composition.
    val bottomBrush = remember {
        Brush.verticalGradient(
            0.0f to Color(0xFF1B1B1B),
            1.0f to Color(0xFF333333)
        )
    }

    // Runs from fully transparent to opaque over the bottom 20% of the banner and ends on the same
    // colour that bottomBrush starts with, so banner and panel meet on one colour.
    val imageBrush = remember {
        Brush.verticalGradient(
            0.0f to Color(0x00000000),
            0.8f to Color(0xE01B1B1B),
            0.9f to Color(0xF31B1B1B),
            1.0f to Color(0xFF1B1B1B)
        )
    }

    // navigationBarsPadding keeps the button and links above the system navigation bar; TopStart
    // places the close cross at the top-left corner.
    Box(
        modifier = modifier.background(Color(0xFF333333)).navigationBarsPadding(), contentAlignment = Alignment.TopStart
    ) {
        // The weighted Box takes whatever height is left after the 60 dp button and the 80 dp
        // footer column.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentAlignment = Alignment.Center
            ) {
                // BiasAlignment(0f, -1f) is top-centre; the two boxes below use (0f, 1f), which is
                // bottom-centre.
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
                        // aspectRatio(2f) makes the marker half as tall as it is wide, and the -60
                        // dp offset pulls it upward so it overlaps the banner's lower edge.
                        Image(
                            modifier = Modifier.fillMaxWidth().aspectRatio(2f)
                                .offset(y = -60.dp),
                            painter = painterResource(R.drawable.marker),
                            contentScale = ContentScale.Crop,
                            contentDescription = null
                        )
                    }
                }

                // Same size and alignment as the panel above, but composed after it, so the title
                // and product texts draw on top of the panel and the marker.
                Box(
                    Modifier.fillMaxWidth().fillMaxHeight(imageHeight)
                        .align(BiasAlignment(0f, 1f)),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                        // The weights 0.3, 1 and 1 split the free height in that ratio: 230 dp of
                        // free space gives 30 dp above the title and 100 dp on each side of the
                        // product block. With marker set, this first part is dropped and 230 dp
                        // splits 115 and 115.
                        if (!marker) Spacer(Modifier.weight(0.3f))
                        // A config title is shown as given, while the resource fallback is
                        // uppercased. min and max are both 38 sp, so AutoSizeText has no range to
                        // change the size within.
                        AutoSizeText(
                            text = data?.config?.titles?.firstOrNull()
                                ?: stringResource(R.string.paywall_title3_2).uppercase(),
                            modifier = Modifier.height(90.dp).fillMaxWidth(0.95f),
                            style = TextStyle(
                                brush = titleBrush,
                                fontSize = 38.sp,
                                fontWeight = FontWeight.Bold,
                                lineBreak = LineBreak.Heading,
                            ),
                            textAlign = TextAlign.Center,
                            maxLines = 2,
                            fontSizeRange = FontSizeRange(min = 38.sp, max = 38.sp)
                        )
                        Spacer(Modifier.weight(1f))

                        // Only the first product is ever shown. The lookup is remembered per
                        // products list, so it reruns when data arrives or the list instance
                        // changes. Null data, a null list and an empty list all give null.
                        val product = remember(data?.products) { data?.products?.getOrNull(0) }
                        // Until a product exists, the product card and price texts are replaced by
                        // a 30 dp spacer and a white spinner; the title, button and footer still
                        // show.
                        if (product == null) {
                            Spacer(Modifier.height(30.dp))
                            CircularProgressIndicator(color = Color.White)
                        } else {
                            val context = LocalContext.current
                            // Cached per product, so a later config change with the same product
                            // keeps the old text. A first productsTexts entry wins, with every "#"
                            // replaced by trialTextDaysCustom for product.daysFree. Otherwise
                            // daysFree of 0 or less shows periodText and positive values show
                            // trialText, as for the preview product with daysFree = 4.
                            val productText = remember(product) {
                                data?.config?.productsTexts?.firstOrNull()?.replace(
                                    "#",
                                    trialTextDaysCustom(context, product.daysFree)
                                ) ?: if (product.daysFree <= 0) { product.periodText(context) }
                                      else product.trialText(
                                          context,
                                    )
                            }
                            // A first productsPriceTexts entry gets every "#" replaced by the raw
                            // price string, and the lowercased periodPerText is appended with no
                            // separator. For example, template "only #" with price "222 RUB" gives
                            // "only 222 RUB" followed by that period text. Without a template,
                            // trial products use the four after-free-period string ids and others
                            // the plain priceText.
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
                            // The price text is inserted into text_with_star_end at its "#"; this
                            // step is not remembered and runs on each recomposition.
                            val priceText = stringResource(R.string.text_with_star_end)
                                .replace("#", priceTextTemp)

                            Spacer(Modifier.height(12.dp))
                            // Config transparency is a percentage divided as a Float, so the
                            // default 80 becomes 0.8 alpha and 45 becomes 0.45.
                            val priceTransparency = (data?.config?.priceTransparency ?: 80) / 100f
                            // The configured size is a Float taken as dp and converted to a
                            // TextUnit by getSp; the default is 12.
                            val priceSize = (data?.config?.priceSize ?: 12.0f).dp
                            val priceSizeSp = getSp(priceSize)

                            // The flag is read on every recomposition. When false, the card comes
                            // first and the price below it. When true, the price moves above the
                            // card, and the no-payment line follows for trial products only.
                            // OneProductPriceText reads the same flag to shrink the price.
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
                                    // A null customNoPaymentText makes NoPaymentText fall back to
                                    // R.string.no_payment_required_now.
                                    NoPaymentText(customNoPaymentText = data?.config?.noPaymentText)
                                }
                            }
                        }
                        Spacer(Modifier.weight(1f))
                    }
                }
            }

            // Seconds from config, default 3: the pulse is given 3000 ms and the shine 1.34 times
            // that, 4020 ms.
            val animateTimeSec = data?.config?.buttonAnimateTimeSec ?: 3
            // animateFloatValues is called only while state.showed is true, so the animation
            // exists only in that branch; otherwise the scale is a fixed 1.0. The key durations
            // add up to 1800 + 4 × 130 = 2320 ms: a rest at full size, then two dips to 0.8.
            val scaleSize = if (state.showed) {
                val scale by animateFloatValues(
                    animationSpecForAllKeys = spring(dampingRatio = 0.75f, stiffness = 200f),
                    valueAndDurationKeys = *arrayOf(
                        1.0f to 1800,
                        0.80f to 130,
                        1.0f to 130,
                        0.80f to 130,
                        1.0f to 130
                    ),
                    overrideDurationMs = animateTimeSec * 1000
                )
                scale
            } else 1.0f

            // The shine offset is a horizontal bias. At -1 and 1 the image lines up with the
            // button's edges, so ±3 starts and ends it further out, where the clip on the button
            // cuts it off. The resting value 3, used when not shown, pushes it to the right.
            val shineOffset = if (state.showed) {
                val shine by animateFloatValues(
                    valueAndDurationKeys = *arrayOf(
                        -3.0f to 1000,
                        3.0f to 1000,
                        -3.0f to 0
                    ),
                    overrideDurationMs = ((animateTimeSec * 1000) * 1.34f).toInt()
                )
                shine
            } else 3.0f

            // Order matters. scale comes before clip, background and clickableRipple, so the pill,
            // its ripple and its touch area pulse together. clip comes before background and
            // ripple, so both stay inside the rounded shape.
            Box(
                modifier = Modifier.fillMaxWidth(0.8f).height(buttonHeight)
                    .scale(scaleSize)
                    .clip(RoundedCornerShape(100.dp))
                    .background(buttonColor)
                    .clickableRipple(onClick = { eventHandler(PaywallEvents.BuyPressed(data)) }),
                contentAlignment = Alignment.Center
            ) {
                // buttonAnimateColor is an ARGB int turned into a Color; without it, the shine is
                // tinted with R.color.white. The shine draws at 40% alpha beneath the label.
                val buttonAnimateColor = data?.config?.buttonAnimateColor?.let { Color(it) } ?: colorResource(R.color.white)
                Image(
                    painter = painterResource(R.drawable.paywall1_button_shine),
                    contentDescription = null,
                    modifier = Modifier.fillMaxHeight().aspectRatio(2f).alpha(0.4f)
                        .align(BiasAlignment(shineOffset, 0f)),
                    colorFilter = ColorFilter.tint(buttonAnimateColor)
                )
                // A config button text is used as given; only the resource fallback is uppercased.
                Text(
                    text = data?.config?.buttonText ?: stringResource(R.string.paywall_button_start).uppercase(),
                    color = buttonTextColor, fontSize = 26.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
                )
            }

            Column(Modifier.height(80.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // True when data.type contains the substring "onboard"; null data or a null type
                // gives false, as in the previews.
                val isOnboarding = data?.type?.contains("onboard") ?: false
                if (isOnboarding) {
                    Spacer(Modifier.height(12.dp))
                    DotsIndicator(Modifier.height(13.dp), 4, 3, dotsColor, dotsSelectedColor, 6.dp)
                } else
                    Spacer(Modifier.height(10.dp))

                Spacer(Modifier.height(2.dp))
                // startText is text_with_star_start2 with "#" replaced by paywall_smalltext.
                // SpanText colours its spans with linksColor, and a click on any span, whatever
                // its index, sends SubscriptionsLinkPressed.
                val smallText = stringResource(R.string.paywall_smalltext)
                val startText = stringResource(R.string.text_with_star_start2).replace(
                    "#",
                    smallText
                )
                // Remembered without keys, so the remote value is read once when this layout
                // enters composition and later changes are not seen until it re-enters.
                // rcPaywallShowNoPayment above is read on each recomposition instead.
                val securedWithGoogle = remember { AppRC.rcSecuredWithGoogle.get() }
                Column(
                    Modifier.height(120.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // With the secured badge, SharedSpacer(0.5f) sits on both sides of the badge
                    // and only 4 dp goes below the links. Without it, SharedSpacer(1f) sits above
                    // and below the links.
                    if (securedWithGoogle) {
                        SharedSpacer(0.5f)
                        SecuredWithGoogle(
                            textColor = Color(0xFFFFFFFF),
                            iconColor = Color(0xFF3275E5)
                        )
                        SharedSpacer(0.5f)
                    } else SharedSpacer(1f)

                    val style = TextStyle(
                        color = Color(0x99FFFFFF),
                        textAlign = TextAlign.Center,
                        lineBreak = LineBreak.Heading
                    )
                    val linkStyle = SpanStyle(color = linksColor)

                    // The links text may shrink between 13 and 15 sp to fit within three lines.
                    SpanText(
                        modifier = Modifier.fillMaxWidth(),
                        text = startText,
                        maxLines = 3,
                        style = style,
                        spanStyle = linkStyle,
                        fontSizeRange = FontSizeRange(min = 13.sp, max = 15.sp),
                        onSpanClicked = { _: Int ->
                            eventHandler(PaywallEvents.SubscriptionsLinkPressed(data))
                        }
                    )
                    if (securedWithGoogle) Spacer(Modifier.height(4.dp)) else SharedSpacer(
                        1f
                    )
                }
            }
        }

        // The cross exists only while state.showed is true. Each time it enters composition, a new
        // Animatable starts at 0, so turning showed off and on again repeats the fade.
        if (state.showed) {
            // Percent to alpha: the default 70 becomes 0.7, and the config key makes a new config
            // recompute it.
            val closeCrossTransparency = remember(data?.config) {
                (data?.config?.closeCrossTransparency ?: 70) / 100.0f
            }
            // The default of 0 seconds gives a 0 ms tween, so the cross appears at its target
            // alpha at once.
            val animateTimeSec = remember(data?.config) { data?.config?.closeCrossTimeSec ?: 0 }
            val animatable = remember { Animatable(0f) }
            // Fades the close button in up to the configured transparency
            LaunchedEffect(animatable) {
                // The effect is keyed on the remembered Animatable, which never changes, so it
                // runs once per entry. A later config change recomputes the target but does not
                // restart the animation.
                val spec = tween<Float>(animateTimeSec * 1000, easing = LinearEasing)
                animatable.animateTo(closeCrossTransparency, spec)
            }
            // Percent of the 50 dp base: the default 100 gives 50 dp, and 60 gives 30 dp.
            val crossSize = remember(data?.config) {
                (data?.config?.closeCrossSizePercent ?: 100.0f) / 100.0f
            }
            // statusBarsPadding comes before size, so the inset is added outside the 50 dp circle
            // and keeps it below the status bar. alpha comes after clickableRipple, so the cross
            // takes taps from its first frame, even while its alpha is still 0.
            Box(
                Modifier
                    .statusBarsPadding()
                    .size(50.dp * crossSize)
                    .clip(CircleShape)
                    .clickableRipple(onClick = { eventHandler(PaywallEvents.Close(data)) })
                    .alpha(animatable.value),
                contentAlignment = Alignment.Center
            ) {
                // The icon is half the circle's width and square.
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
    // bgColor fills the whole area first; when bgRes is set, that drawable is stretched over it
    // with FillBounds, which ignores its aspect ratio.
    Box(
        modifier
            .background(bgColor)
            .navigationBarsPadding()
    ) {
        if (bgRes != null) {
            Image(
                painter = painterResource(bgRes),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
        }

        // Same skeleton as PaywallThemed2_Theme1_4 but without a separate bottom panel, so the
        // text half sits directly on the background.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentAlignment = Alignment.Center
            ) {
                // The banner takes the top half of the weighted area, cropped to fill it.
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
                    // The gradient always ends on one fixed colour, the same literal as the
                    // default bgColor, regardless of the bgColor passed in.
                    if (imageBottomGradient) {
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
                        // Unlike PaywallThemed2_Theme1_4, the 0.3 weight spacer above the title is
                        // always present, giving a fixed 0.3 : 1 : 1 split of the free height.
                        Spacer(Modifier.weight(0.3f))
                        // A null titleBrush selects SpanText, which shows a config title when
                        // there is one and colours its spans with a fixed colour rather than
                        // linksColor. A brush selects AutoSizeText, which always shows the
                        // uppercased R.string.paywall_title3_2. Both hold the size at 38 sp.
                        if (titleBrush == null) {
                            SpanText(
                                text = data?.config?.titles?.firstOrNull()
                                    ?: stringResource(R.string.paywall_title3_2).uppercase(),
                                style = TextStyle(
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
                            // Fixed 90 dp box for the brushed title, as in
                            // PaywallThemed2_Theme1_4; the SpanText branch wraps its height
                            // instead.
                            val boxModifier = Modifier
                                .height(90.dp)
                                .fillMaxWidth(0.95f)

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

                        // Same first-product rule as PaywallThemed2_Theme1_4: null data, a null
                        // list or an empty list shows the spinner.
                        val thisProduct = remember(data?.products) { data?.products?.getOrNull(0) }
                        if (thisProduct == null) {
                            Spacer(modifier = Modifier.height(30.dp))
                            CircularProgressIndicator(color = Color.White)
                        } else {
                            val context = LocalContext.current
                            // Built the same way as productText in PaywallThemed2_Theme1_4 and
                            // cached per product. A template has its "#" replaced; otherwise
                            // daysFree of 0 or less gives periodText and more gives trialText.
                            val trialText = remember(thisProduct) {
                                val customTrialText = data?.config?.productsTexts?.firstOrNull()
                                if (customTrialText != null) {
                                    customTrialText.replace("#", trialTextDaysCustom(context , thisProduct.daysFree))
                                } else {
                                    if (thisProduct.daysFree <= 0) thisProduct.periodText(context)
                                    else thisProduct.trialText(context)
                                }
                            }
                            // A template gets "#" replaced by the raw price, with the lowercased
                            // per-period text appended. Otherwise the plain or after-free-period
                            // priceText is used, as in PaywallThemed2_Theme1_4.
                            val priceText = remember(thisProduct) {
                                val customText = data?.config?.productsPriceTexts?.firstOrNull()
                                if (customText != null) {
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

                            // 80 by default, so the price draws at 0.8 alpha.
                            val priceTextOpacity = (data?.config?.priceTransparency ?: 80) / 100f
                            // The config size is taken as dp and turned into a TextUnit through
                            // the imported shared.compose.sp extension, where
                            // PaywallThemed2_Theme1_4 uses getSp; the default is 12.
                            val priceTextSize = (data?.config?.priceSize ?: 12.0f).dp.sp
                            if (AppRC.rcPaywallShowNoPayment.get()) {
                                // NO PAYMENT flow:
                                //  1) Price Text
                                //  2) Product Card
                                //  3) No Payment Text
                                OneProductPriceText(priceTextOpacity, priceTextFull, priceTextSize)
                                Spacer(modifier = Modifier.height(12.dp))
                                // ProductCard gets a tint here, so the fixed coolicon drawable is
                                // drawn as an Icon in checkTint in both branches.
                                ProductCard(R.drawable.coolicon, trialText, checkTint)
                                Spacer(modifier = Modifier.height(12.dp))
                                // The no-payment line appears only for products with free days.
                                if (thisProduct.daysFree > 0) {
                                    NoPaymentText(
                                        customNoPaymentText = data?.config?.noPaymentText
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
            // Same pulse keys as PaywallThemed2_Theme1_4, passed positionally; .value reads the
            // animated state directly, and while not shown the scale stays 1.
            val buttonScale = if (!state.showed) {
                1f
            } else {
                animateFloatValues(
                    spring(dampingRatio = 0.75f, stiffness = 200f),
                    *arrayOf(1.0f to 1800, 0.8f to 130, 1.0f to 130, 0.8f to 130, 1.0f to 130),
                    overrideDurationMs = buttonAnimateTime
                ).value
            }
            // Same shine sweep as the other layout; 3f parks it to the right while the paywall is
            // not shown.
            val shineOffset = if (!state.showed) {
                3f
            } else {
                animateFloatValues(
                    valueAndDurationKeys = *arrayOf(-3.0f to 1000, 3.0f to 1000, -3.0f to 0),
                    overrideDurationMs = (buttonAnimateTime * 1.34f).toInt()
                ).value
            }

            // Screens of 600 dp or less get a 40 dp button with font value 24, screens up to 800
            // dp get 60 dp and 26, and taller screens get 65 dp and 28. A 640 dp tall screen gets
            // 60 dp and 26.
            val screenHeightDp = LocalConfiguration.current.screenHeightDp
            val buttonHeight = when {
                screenHeightDp <= 600 -> 40.dp
                screenHeightDp <= 800 -> 60.dp
                else -> 65.dp
            }
            // Kept as Dp and turned into a TextUnit with .sp where the label's Text is built.
            val buttonFontSize = when {
                screenHeightDp <= 600 -> 24.dp
                screenHeightDp <= 800 -> 26.dp
                else -> 28.dp
            }

            // Modifier order matches PaywallThemed2_Theme1_4: scale comes first so the pill,
            // ripple and touch area pulse together, then clip keeps background and ripple rounded.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .height(buttonHeight)
                    .scale(buttonScale)
                    .clip(RoundedCornerShape(100.dp))
                    .background(buttonColor)
                    .clickableRipple {
                        // Delegates to paywallThemed2Theme57BuyPressed, which sends BuyPressed
                        // with this data.
                        paywallThemed2Theme57BuyPressed(eventHandler, data)
                    },
                contentAlignment = Alignment.Center
            ) {
                // Without a configured shine colour, the tint is Color.White directly rather than
                // a colour resource.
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

                // A config button text is shown as given; only the resource fallback is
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

            // The footer is 80 dp tall, and both branches use 25 dp before the common 12 dp
            // spacer: 12 + 13 dp for the dots, or one 25 dp spacer. The weighted links text
            // therefore gets 80 − 25 − 12 − 4 = 39 dp either way.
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
                    Spacer(Modifier.height(25.dp))
                }
                Spacer(Modifier.height(12.dp))

                //Links
                val smallText = stringResource(R.string.paywall_smalltext)
                // text_with_star_start2 with its "#" replaced by paywall_smalltext.
                val linksText = stringResource(R.string.text_with_star_start2).replace("#", smallText)
                // Shrinks between 10 and 15 sp to fit two lines in the height left by its weight;
                // any span click goes through paywallThemed2Theme57SubscriptionsLink.
                SpanText(
                    text = linksText,
                    style = TextStyle(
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
                    onSpanClicked = { index ->
                        paywallThemed2Theme57SubscriptionsLink(eventHandler, data, index)
                    },
                )
                Spacer(Modifier.height(4.dp))
            }
        }

        // Close cross fades in to the configured alpha
        if (state.showed) {
            // Percent to alpha, so the default 70 becomes 0.7; recomputed only when config
            // changes.
            val closeAlphaTarget = remember(data?.config) {
                (data?.config?.closeCrossTransparency ?: 70) / 100f
            }
            val closeAlphaTime = remember(data?.config) {
                // The default of 0 seconds gives the tween no duration, so the cross shows at its
                // target alpha at once.
                data?.config?.closeCrossTimeSec ?: 0
            }
            val animatedAlpha = remember { Animatable(0f) }
            // Keyed on the remembered Animatable, so the fade runs once each time the cross enters
            // composition, starting from 0. A later config change updates the target value but
            // does not restart it.
            LaunchedEffect(animatedAlpha) {
                animatedAlpha.animateTo(
                    closeAlphaTarget,
                    tween(durationMillis = closeAlphaTime * 1000, easing = LinearEasing)
                )
            }
            // Percent of the 50 dp base size: the default 100 gives 50 dp, and 80 gives 40 dp.
            val closeSizeFactor = remember(data?.config) {
                Log.e("closeCrossSizePercent", data?.config?.closeCrossSizePercent.toString())
                (data?.config?.closeCrossSizePercent ?: 100f) / 100f
            }
            // statusBarsPadding before size keeps the circle below the status bar; alpha after
            // clickableRipple means taps register while it is still fading in.
            Box(
                modifier = Modifier
                    .statusBarsPadding()
                    .size(50.dp * closeSizeFactor)
                    .clip(CircleShape)
                    .clickableRipple {
                        // Delegates to paywallThemed2Theme57Close, which sends Close with this
                        // data.
                        paywallThemed2Theme57Close(eventHandler, data)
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

// This part of the file holds the paywall theme's button handlers and the
// ProductCard composable, which lays out an image or icon beside a product label.

private fun paywallThemed2Theme57BuyPressed(

    function: (PaywallEvents) -> Unit,

    args: PaywallData?,

) {

    // Wraps the paywall data in a BuyPressed event and hands it to the callback, the same event
    // PaywallThemed2_Theme1_4 sends inline from its button.
    function(

        PaywallEvents.BuyPressed(

            paywallData = args,

        )

    )

    return Unit

}

/**
 * Builds SubscriptionsLinkPressed from the paywall data alone and passes it to the callback, so
 * every link span produces the same event.
 */
private fun paywallThemed2Theme57SubscriptionsLink(

    function: (PaywallEvents) -> Unit,

    args: PaywallData?,

    itemIndex: Int,

) {

    function(

        PaywallEvents.SubscriptionsLinkPressed(

            paywallData = args,

        )

    )

    return Unit

}

/**
 * Sends a Close event with the paywall data; the close cross in PaywallThemed2_Theme5_7 calls it
 * on tap.
 */
private fun paywallThemed2Theme57Close(

    function: (PaywallEvents) -> Unit,

    args: PaywallData?,

) {

    function(

        PaywallEvents.Close(

            paywallData = args,

        )

    )

    return Unit

}

/**
 * Draws a white pill, 80% of the parent width, holding an icon and a bold label. A null tint draws
 * the drawable as an Image in its own colours, as PaywallThemed2_Theme1_4 does; a tint draws it as
 * an Icon in that colour, as PaywallThemed2_Theme5_7 does. Card height, icon height and text size
 * follow screen height: a 720 dp tall screen gives a 70 dp card, a 48 dp icon and 24 sp text.
 */
@Composable
fun ProductCard(imageRes: Int, productText: String, tint: Color? = null) {
    // LocalConfiguration is read during composition, so a configuration change such as rotation
    // recomposes the card with the new height class.
    val config = LocalConfiguration.current
    val screenHeight = config.screenHeightDp
    
    // Adapta dimensões baseado no tamanho da tela
    val cardHeight = when {
        // Screens above 600 dp get 70 dp in both remaining branches; only screens of 600 dp or
        // less get the shorter 45 dp card.
        screenHeight <= 600 -> 45.dp
        screenHeight <= 800 -> 70.dp
        else -> 70.dp
    }
    
    // Only the icon's height is set; its width is left to the drawable.
    val iconSize = when {
        screenHeight <= 600 -> 30.dp
        screenHeight <= 800 -> 48.dp
        else -> 50.dp
    }
    
    // Plain Ints, turned into sp at the Text below: 22, 24 or 25.
    val textSize = when {
        screenHeight <= 600 -> 22
        screenHeight <= 800 -> 24
        else -> 25
    }

    // background comes before padding, so the white pill covers the full card while the 20 dp
    // start and end padding only insets the icon and text.
    Row(
        modifier = Modifier
            .fillMaxWidth(0.8f)
            .height(cardHeight)
            .background(Color.White, shape = RoundedCornerShape(100.dp))
            .padding(start = 20.dp, top = 0.dp, bottom = 0.dp, end = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (tint == null) {
            Image(
                painter = painterResource(id = imageRes),
                contentDescription = null,
                modifier = Modifier.height(iconSize)
            )
        } else {
            Icon(
                painter = painterResource(id = imageRes),
                contentDescription = null,
                modifier = Modifier.height(iconSize),
                tint = tint
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        // The label colour is a fixed literal and does not follow any theme parameter.
        Text(
            text = productText,
            color = Color(0xFF2C3941),
            fontSize = textSize.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Shows a check image followed by the no-payment message in one row. Both layouts call it only
 * when rcPaywallShowNoPayment is on and the product has free days, passing
 * data.config.noPaymentText. The font follows screen height, with the same 600 and 800 dp
 * thresholds as the other shared pieces.
 */
@Composable
fun NoPaymentText(
    modifier: Modifier = Modifier,
    textColor: Color = Color.White,
    customNoPaymentText: String? = null
) {
    Row(
        modifier = modifier,
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // padding comes before size, so 2 dp is added above the 20 dp image, lowering it relative
        // to the vertically centred text.
        Image(
            painter = painterResource(R.drawable.check_no_payments),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 2.dp)
                .size(20.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        val configuration = LocalConfiguration.current
        // Dp values, converted with the imported .sp extension when the text style is built.
        val fontSize = when {
            configuration.screenHeightDp <= 600 -> 17.dp  // Small screen
            configuration.screenHeightDp <= 800 -> 19.dp  // Medium screen
            else -> 21.dp  // Large screen
        }
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            // Only a null custom text selects R.string.no_payment_required_now.
            val realText = customNoPaymentText ?: stringResource(R.string.no_payment_required_now)
            Text(
                text = realText,
                style = TextStyle(
                    fontWeight = FontWeight.W400,
                    fontSize = fontSize.sp,
                    color = textColor
                )
            )
        }
    }
}

/**
 * Draws the price line at 60% of the parent width with the given alpha. When
 * AppRC.rcPaywallShowNoPayment is on, the size drops by 7 on screens of 600 dp or less and by 1
 * otherwise, and the weight becomes W300. When off, priceSize is used unchanged with Normal
 * weight. With the default size 12 this gives 5 sp, 11 sp or 12 sp.
 */
@Composable
fun OneProductPriceText(
    priceAlpha: Float,
    priceText: String,
    priceSize: androidx.compose.ui.unit.TextUnit
) {
    val configuration = LocalConfiguration.current
    // Read on each recomposition; it is the same flag the callers use to order the card and price,
    // so ordering and styling switch together.
    val showNoPayment = AppRC.rcPaywallShowNoPayment.get()
    Text(
        text = priceText,
        modifier = Modifier
            .fillMaxWidth(0.6f)
            .alpha(priceAlpha),
        style = TextStyle(
            color = Color.White,
            fontSize = if (showNoPayment) {
                // priceSize.value drops the unit and .sp adds it back, so the adjusted size is
                // always in sp.
                if (configuration.screenHeightDp <= 600) (priceSize.value - 7f).sp  // Even smaller for small screens
                else (priceSize.value - 1f).sp  // Slightly smaller for normal screens
            } else priceSize,
            textAlign = TextAlign.Center,
            fontWeight = if (showNoPayment) FontWeight.W300
            else FontWeight.Normal,
            lineBreak = LineBreak.Heading,
        )
    )
}
