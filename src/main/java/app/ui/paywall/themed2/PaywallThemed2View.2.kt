package app.ui.paywall.themed2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import app.R
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallState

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
    // Only themes 1 to 7 are handled. With no else branch, any other value renders nothing at all.
    when (theme) {
        1 -> {
            // Color(Int) reads the value as 0xAARRGGBB, so a missing buttonColor of 0 gives fully
            // transparent black. When data exists but its config is null, this number is used, not
            // the colour resource.
            val containerColor = if (data != null) Color(data.config?.buttonColor ?: 0)
            else colorResource(R.color.paywall2_default_btn_color_theme1_2)
            // -1 is 0xFFFFFFFF, so a missing buttonTextColor gives opaque white. That matches the
            // white resource used when there is no data.
            val btnTxtColor = if (data != null) Color(data.config?.buttonTextColor ?: -1)
            else colorResource(R.color.white)
            val titleColor = Color(0xFFB9B9B9)

            PaywallThemed2_Theme1_4(
                modifier,
                state,
                data,
                containerColor = containerColor,
                btnTxtColor = btnTxtColor,
                titleColor = titleColor,
                eventHandler = eventHandler
            )
        }

        // This is the same as theme 1 apart from bannerImage. Theme 1 leaves bannerImage unset, so
        // the callee's default applies there.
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
                bannerImage = bannerImage,
                containerColor = containerColor,
                btnTxtColor = btnTxtColor,
                titleColor = titleColor,
                eventHandler = eventHandler
            )
        }

        3 -> {
            // Theme 3: Default values for template
            val containerBrush: Brush = SolidColor(Color.White)
            // Themes 3 and 4 set a plain white containerBrush and showCloseBtn themselves. Themes
            // 1 and 2 leave both to the callee's defaults.
            val showCloseBtn = true
            val subTitleColor = Color(0xFF78BB66)
            val titleColor = Color(0xFFB9B9B9)
            val containerColor = if (data != null) Color(data.config?.buttonColor ?: 0)
            else colorResource(R.color.paywall2_default_btn_color_theme3)
            val btnTxtColor = if (data != null) Color(data.config?.buttonTextColor ?: -1)
            else colorResource(R.color.white)

            // Crown image for theme 3
            val crownImage = R.drawable.coolicon_green
            PaywallThemed2_Theme1_4(
                modifier,
                state,
                data,
                containerBrush = containerBrush,
                showCloseBtn = showCloseBtn,
                crownImage = crownImage,
                containerColor = containerColor,
                btnTxtColor = btnTxtColor,
                subTitleColor = subTitleColor,
                titleColor = titleColor,
                eventHandler = eventHandler
            )
        }

        4 -> {
            // Theme 4: Default values for template
            val containerBrush: Brush = SolidColor(Color.White)
            val bannerImage = R.drawable.themed_paywall2_th2_img
            val showCloseBtn = true
            val subTitleColor = Color(0xFFE9B757)
            val titleColor = Color(0xFFB9B9B9)
            val containerColor = if (data != null) Color(data.config?.buttonColor ?: 0)
            else colorResource(R.color.paywall2_default_btn_color_theme4)
            // From theme 4 on, a missing buttonTextColor falls back to 0, which is transparent,
            // not white as in themes 1 to 3.
            val btnTxtColor = if (data != null) Color(data.config?.buttonTextColor ?: 0)
            else colorResource(R.color.paywall2_default_btn_text_color_theme4)
            PaywallThemed2_Theme1_4(
                modifier,
                state,
                data,
                containerBrush = containerBrush,
                bannerImage = bannerImage,
                showCloseBtn = showCloseBtn,
                containerColor = containerColor,
                btnTxtColor = btnTxtColor,
                subTitleColor = subTitleColor,
                titleColor = titleColor,
                eventHandler = eventHandler
            )
        }

        // Theme 5 passes only the button colours, so every other look setting comes from the
        // defaults of PaywallThemed2_Theme5_7.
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
                containerColor = containerColor,
                btnTxtColor = btnTxtColor,
                eventHandler = eventHandler
            )
        }

        6 -> {
            // Theme 6: Default values for template
            val imageBackGnd = R.drawable.themed_paywall2_th6_bg
            val bannerImage = R.drawable.themed_paywall2_th6_img
            // The gradient runs left to right across the brush's width, from the first colour to
            // the second.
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
            val subTitleColor = Color(0xFF75FFF7)

            PaywallThemed2_Theme5_7(
                modifier,
                state,
                data,
                imageBackGnd = imageBackGnd,
                containerBrush = containerBrush,
                contentColor = contentColor,
                showCloseBtn = showCloseBtn,
                bannerImage = bannerImage,
                containerColor = containerColor,
                btnTxtColor = btnTxtColor,
                subTitleColor = subTitleColor,
                eventHandler = eventHandler
            )
        }

        // This shares the gradient, contentColor, showCloseBtn and both button colour sources with
        // theme 6. Only the two images and subTitleColor differ.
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
                imageBackGnd = imageBackGnd,
                containerBrush = containerBrush,
                contentColor = contentColor,
                showCloseBtn = showCloseBtn,
                bannerImage = bannerImage,
                containerColor = containerColor,
                btnTxtColor = btnTxtColor,
                subTitleColor = subTitleColor,
                eventHandler = eventHandler
            )
        }
    }
}
