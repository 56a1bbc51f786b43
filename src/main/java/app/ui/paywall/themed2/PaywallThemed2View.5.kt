package app.ui.paywall.themed2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvents

// This part of the file holds the paywall theme's button handlers and the
// ProductCard composable, which lays out an image or icon beside a product label.

private fun paywallThemed2Theme57BuyPressed(

    function: (PaywallEvents) -> Unit,

    args: PaywallData,

) {

    // Each handler wraps the current paywall state in one event and hands it to the caller's
    // callback.
    function(

        PaywallEvents.BuyPressed(

            state = args,

        )

    )

    return Unit

}

private fun paywallThemed2Theme57SubscriptionsLink(

    function: (PaywallEvents) -> Unit,

    args: PaywallData,

    itemIndex: Int,

) {

    function(

        PaywallEvents.SubscriptionsLinkPressed(

            state = args,

        )

    )

    return Unit

}

private fun paywallThemed2Theme57Close(

    function: (PaywallEvents) -> Unit,

    args: PaywallData,

) {

    function(

        PaywallEvents.Close(

            state = args,

        )

    )

    return Unit

}

@Composable
fun ProductCard(imageRes: Int, productText: String, tint: Color? = null) {
    val config = LocalConfiguration.current
    // Sizes step by screen height in dp. A 700dp screen lands in the middle tier and gets a 70dp
    // card, a 48dp icon and 24sp text.
    val screenHeight = config.screenHeightDp
    
    // Adapta dimensões baseado no tamanho da tela
    val cardHeight = when {
        // Every height above 600dp gets the same 70dp card; only the icon and text grow past
        // 800dp.
        screenHeight <= 600 -> 45.dp
        screenHeight <= 800 -> 70.dp
        else -> 70.dp
    }
    
    val iconSize = when {
        screenHeight <= 600 -> 30.dp
        screenHeight <= 800 -> 48.dp
        else -> 50.dp
    }
    
    val textSize = when {
        screenHeight <= 600 -> 22
        screenHeight <= 800 -> 24
        else -> 25
    }

    // A 100dp corner radius is more than half of any card height used here, so both ends render as
    // full semicircles.
    Row(
        modifier = Modifier
            .fillMaxWidth(0.8f)
            .height(cardHeight)
            .background(Color.White, shape = RoundedCornerShape(100.dp))
            .padding(start = 20.dp, top = 0.dp, bottom = 0.dp, end = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null tint draws the resource in its own colors through Image; any other tint goes
        // through Icon, which repaints it in that one color.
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

        Text(
            text = productText,
            color = Color(0xFF2C3941),
            fontSize = textSize.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
