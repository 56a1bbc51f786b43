package app.ui.paywall.themed2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import java.util.Currency
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallProductData
import shared.paywalls.data.PaywallState
import shared.paywalls.data.ProductPeriod

/**
 * Shows the screen with isLoading set; the product list matches Preview2, so only the state
 * differs. Currency.getInstance throws IllegalArgumentException for an unknown ISO 4217 code, so a
 * mistyped code breaks this preview.
 */
@Composable
private fun Preview(modifier: Modifier = Modifier) =
    PaywallThemed2Screen(
        modifier = modifier,
        theme = previewTheme,
        state = PaywallState(
            isLoading = true,
        ),
        data = PaywallData(
            appPricesPerWeek = "",
            version = 1,
            screenId = "v",
            products = listOf(
                PaywallProductData(
                    name = "",
                    titleDuration = "222 RUB",
                    price = 222.0,
                    currency = Currency.getInstance("RUB"),
                    period = ProductPeriod.month,
                    duration = 4,
                )
            )
        ),
        onEvent = {}
    )

/**
 * Same data as Preview, but PaywallState keeps all its default values instead of isLoading = true.
 */
@Composable
private fun Preview2(modifier: Modifier = Modifier) =
    PaywallThemed2Screen(
        modifier = modifier,
        theme = previewTheme,
        state = PaywallState(),
        data = PaywallData(
            appPricesPerWeek = "",
            version = 1,
            screenId = "v",
            products = listOf(
                PaywallProductData(
                    name = "",
                    titleDuration = "222 RUB",
                    price = 222.0,
                    currency = Currency.getInstance("RUB"),
                    period = ProductPeriod.month,
                    duration = 4,
                )
            )
        ),
        onEvent = {}
    )

// This property is used only to demonstrate Preview
private const val previewTheme = 1
