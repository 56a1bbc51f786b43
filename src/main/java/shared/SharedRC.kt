/*
 * Declares, in one singleton, the remote-config entries the shared app reads; each is a typed
 * wrapper built from a string key and an initial value. Most entries are read-only handles with no
 * extra logic. Only the onboarding paywall texts entry registers a change listener. That listener
 * parses the incoming string into LocaledStrings and stores it in a mutable field. The ad-type
 * entry starts from one of three string constants declared at the end of the object.
 */
package shared

import android.util.Log
import shared.remoteconfig.values.RemoteBoolean
import shared.remoteconfig.values.RemoteFloat
import shared.remoteconfig.values.RemoteInt
import shared.remoteconfig.values.RemoteString

/**
 * As an object, its properties are created once per process on first access, so every caller
 * shares the same wrapper instances and the same listener.
 */
object SharedRC {
    val rcSubScreen = RemoteInt("display_sub", 1)
    val rcOnbScreen = RemoteInt("display_onb", 1)

    val rcPaywallProductsCount = RemoteInt("subs_screen_type", 1)
    val rcPaywallOrientation = RemoteString("sub_orientation", "v")
    val rcShowPaywallChance = RemoteInt("show_sub_screen", 100)
    val rcIsSecondPaywall = RemoteBoolean("second_sub", false)
    val rcShowOnboard = RemoteBoolean("show_onboard", true)
    val rcShowOnbTerms = RemoteBoolean("show_onb_terms", true)
    val rcShowMainTerms = RemoteBoolean("show_main_terms", true)
    val rcOnboardAd = RemoteBoolean("onboarding_ad_enabled", true)
    val rcOnboardOrientation = RemoteString("onb_orientation", "h")
    val rcOnboardPaywallOrientation = RemoteString("onb_sub_orientation", "h")
    val rcButtonColor = RemoteString("button_color", "")
    val rcButtonTextColor = RemoteString("button_text_color", "")
    val rcButtonSubText = RemoteInt("button_sub_text", 1)

    val rcPaywallButtonAnimate = RemoteBoolean("sub_button_animation", true)
    val rcPaywallButtonAnimateTime = RemoteInt("sub_button_animation_time", 3)
    val rcPaywallButtonAnimateColor = RemoteString("sub_button_animation_color", "")

    val rcOnbButtonColor = RemoteString("onb_button_color", "")
    val rcOnbButtonTextColor = RemoteString("onb_button_text_color", "")
    val rcOnboardButtonAnimate = RemoteBoolean("onboard_button_animation", false)
    val rcOnboardButtonAnimateTime = RemoteInt("onboard_button_animation_time", 3)
    val rcOnboardButtonAnimateColor = RemoteString("onboard_button_animation_color", "")

    val rcPaywallPriceTransparency = RemoteInt("sub_price_transparency", 100)
    val rcPaywallPriceSize = RemoteFloat("sub_price_text_size", 12f)
    val rcOnboardCross = RemoteBoolean("onb_cross", true)
    val rcOnboardCrossTransparency = RemoteInt("onb_cross_transparency", 50)
    val rcPaywallCrossTime = RemoteInt("cross_time", 0)
    val rcPaywallCrossSize = RemoteFloat("cross_size", 100f)
    val rcPaywallCrossTransparency = RemoteInt("cross_transparency", 100)
    val rcPaywallBottomTextTransparency = RemoteInt("sub_bottom_text_transparency", 50)
    val rcDefaultSelectedProduct = RemoteInt("sub_selected_product", 1)

    val rcPaywallShowNoPayment = RemoteBoolean("no_payment", true)

    var paywallTexts: LocaledStrings? = null
    /**
     * Stays null until the listener below runs, and is set back to null whenever a received string
     * fails to parse.
     */
    var onboardPaywallTexts: LocaledStrings? = null
    val rcOnboardPaywallTexts: RemoteString =
        RemoteString("onboard_paywall_texts", "").apply {
            // Runs on each value change the wrapper reports, and the new string overwrites any
            // earlier parsed result even when parsing yields null.
            onValueChanged { it ->
                onboardPaywallTexts = LocaledStrings.fromJson(it)
                // The error is logged only when appInterface.isDebug() is true; otherwise a failed
                // parse leaves the field null without any message.
                if (SharedApp.appInterface.isDebug() && onboardPaywallTexts == null) Log.e(
                     "AppRC", "onboard_paywall_texts invalid json"
                )
            }
        }
    val rcPaywallPaywallTexts =
        RemoteString("paywall_texts", "")

    val rcOnbPage1Img = RemoteString("onb_page1_img", "1")
    val rcOnbPage2Img = RemoteString("onb_page2_img", "2")
    val rcOnbPage3Img = RemoteString("onb_page3_img", "3")
    val rcOnbPage4Img = RemoteString("onb_page4_img", "4")
    val rcOnbPage5Img = RemoteString("onb_page5_img", "5")
    /**
     * Starts at NO_RETURN, and is declared with var so the whole wrapper can be replaced. Because
     * the constants are const val, reading NO_RETURN here before its declaration gives the actual
     * string rather than an uninitialized value.
     */
    var rcAdmobAdsType = RemoteString("admob_ads_type", NO_RETURN)
    const val INTERSTITIAL = "interstitial"
    const val NO_RETURN = "no_return"
    const val NO_ADS = "no_ads"
}
