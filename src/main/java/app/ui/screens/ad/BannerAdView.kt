/*
 * Hosts the shared BannerView Android view inside Compose, stretched to full width and as tall as
 * the view needs.
 */
package app.ui.screens.ad

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import shared.ads.BannerView

@Composable
fun BannerAdView(modifier: Modifier = Modifier) {
    // The view is built with the application context, not the activity context of the composition.
    val context = LocalContext.current.applicationContext
    AndroidView(
        modifier = modifier.fillMaxWidth().wrapContentHeight(),
        factory = { BannerView(context) }
    )
}
