/*
 * Session that defines the app's remote config keys with their defaults and ties the remote config
 * client to the session lifecycle. The companion holds the values: some are declared here with a
 * key and default, others are reused from SharedRC. onCreate registers parsers for the two paywall
 * text JSON values. firstInActivity starts the client and asks for a fetch. onDestroy drops the
 * parsed texts and destroys the client. withRemote lets callers defer work until the first fetch
 * has finished.
 */
package app

import android.app.Activity
import android.content.Context
import shared.LocaledStrings
import shared.SharedRC
import shared.remoteconfig.RemoteConfig
import shared.remoteconfig.RemoteConfigListener
import shared.remoteconfig.values.RemoteBoolean
import shared.remoteconfig.values.RemoteFloat
import shared.remoteconfig.values.RemoteInt
import shared.remoteconfig.values.RemoteString
import shared.session.Session

class AppRC(appContext: Context) : Session() {

    companion object {
        /**
         * Parsed onboarding paywall texts; null until the onboard_paywall_texts value reaches the
         * callback set in onCreate, and reset to null in onDestroy.
         */
        var onboardPaywallTexts: LocaledStrings? = null

        /**
         * Aliases of SharedRC values, so app code can reach them through AppRC.
         */
        val rcSubScreen = SharedRC.rcSubScreen
        val rcOnbScreen = SharedRC.rcOnbScreen

        //Onboard paywall
        val rcPaywallProductsCount = RemoteInt("subs_screen_type", 1)
        val rcPaywallOrientation = SharedRC.rcPaywallOrientation
        val rcShowPaywallChance = RemoteInt("show_sub_screen", 100)
        val rcIsSecondPaywall = RemoteBoolean("second_sub", false)
        //OnBoard
        val rcShowOnboard = SharedRC.rcShowOnboard
        val rcShowOnbTerms = RemoteBoolean("show_onb_terms", true)
        val rcOnboardAd = RemoteBoolean("onboarding_ad_enabled", true)
        val rcOnboardOrientation = SharedRC.rcOnboardOrientation
        val rcOnboardPaywallOrientation = SharedRC.rcOnboardPaywallOrientation
        //Button and Texts
        val rcButtonSubText = RemoteInt("button_sub_text", 1)
        //Button Animations
        val rcPaywallButtonAnimateTime = RemoteInt("sub_button_animation_time", 3)
        val rcPaywallButtonAnimate = RemoteBoolean("sub_button_animation", true)
        val rcOnbButtonColor = RemoteString("onb_button_color", "")
        val rcOnbButtonTextColor = RemoteString("onb_button_text_color", "")
        val rcOnboardButtonAnimate = RemoteBoolean("onboard_button_animation", false)
        val rcOnboardButtonAnimateTime = RemoteInt("onboard_button_animation_time", 3)
        val rcOnboardButtonAnimateColor = RemoteString("onboard_button_animation_color", "")
        //Text Size and Transparency
        val rcPaywallPriceTransparency = RemoteInt("sub_price_transparency", 100)
        val rcPaywallPriceSize = SharedRC.rcPaywallPriceSize
        //Cross
        val rcOnboardCross = RemoteBoolean("onb_cross", true)
        val rcOnboardCrossTransparency = RemoteInt("onb_cross_transparency", 50)
        //Cross Paywall
        val rcPaywallCrossTime = RemoteInt("cross_time", 0)
        val rcPaywallCrossSize = RemoteFloat("cross_size", 100f)
        val rcPaywallCrossTransparency = RemoteInt("cross_transparency", 100)
        //Default selected
        val rcDefaultSelectedProduct = RemoteInt("sub_selected_product", 1)
        //Bottom switch
        val rcPaywallShowNoPayment = RemoteBoolean("no_payment", true)
        //Texts translations
        val rcOnboardPaywallTexts = RemoteString("onboard_paywall_texts", "")
        //OnBoard Images
        val rcOnbPage1Img = RemoteString("onb_page1_img", "1")
        /**
         * Like page 1, each onboarding page image key defaults to its own page number as a string.
         */
        val rcOnbPage2Img = RemoteString("onb_page2_img", "2")
        val rcOnbPage3Img = RemoteString("onb_page3_img", "3")
        val rcOnbPage4Img = RemoteString("onb_page4_img", "4")
        val rcOnbPage5Img = RemoteString("onb_page5_img", "5")

        val rcSecuredWithGoogle = RemoteBoolean("secured_with_google", true)

        /**
         * Runs code at once if the config is already fetched. Otherwise it registers a one-shot
         * listener that runs code after the first fetch result, whether or not that fetch
         * succeeded, and then unregisters itself. If the config is destroyed first, the empty
         * onRemoteDestroyed means code is never run by this listener.
         */
        fun withRemote(code: () -> Unit) {
            if (RemoteConfig.isFetched) code.invoke()
            else
                RemoteConfig.addListener(object : RemoteConfigListener {
                    override fun onRemoteFetched(isSuccess: Boolean) {
                        code.invoke()
                        RemoteConfig.removeListener(this)
                    }
                    override fun onRemoteDestroyed() {}
                })
        }
    }

    /**
     * The parsers are attached as value-change callbacks, so each text cache is rebuilt from JSON
     * whenever its remote value changes.
     */
    override fun onCreate() {
        //onboard paywall texts
        rcOnboardPaywallTexts.onValueChanged { value ->
            onboardPaywallTexts = LocaledStrings.fromJson(value)
        }
        //main paywall texts
        SharedRC.rcPaywallPaywallTexts.onValueChanged { value ->
            SharedRC.paywallTexts = LocaledStrings.fromJson(value)
        }
    }

    override fun firstInActivity(activity: Activity) {
        // Starts the client for this activity with 300L, passing a callback that fetches and
        // activates the config.
        RemoteConfig.start(activity, 300L) {
            RemoteConfig.tryFetchAndActivate(activity)
        }
    }

    /**
     * Both parsed text caches are cleared before the client is destroyed, so no parsed texts
     * outlive the session.
     */
    override fun onDestroy() {
        onboardPaywallTexts = null
        SharedRC.paywallTexts = null
        RemoteConfig.destroy()
    }
}
