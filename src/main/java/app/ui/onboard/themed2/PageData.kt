/*
 * Holds the string and drawable resource ids for one onboarding page; the button text, background
 * and image have defaults.
 */
package app.ui.onboard.themed2

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import app.R

data class PageData(
    @StringRes val titleRes: Int,
    @StringRes val subtitleRes: Int,
    @StringRes val buttonTextRes: Int = R.string.t_continue,
    @DrawableRes val bgRes: Int = R.drawable.themed_onboard2_th5_bg0,
    @DrawableRes val imageRes: Int = R.drawable.themed_onboard2_img0,
)
