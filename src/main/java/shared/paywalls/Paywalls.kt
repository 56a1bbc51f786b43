/*
 * Builds a PaywallConfig for either the onboarding paywall or the standard paywall from SharedRC
 * remote values and texts looked up by key for Locales.currentLocale, and holds the process-wide
 * adapter and paywall event stream. A missing text set, or a color string that fails to parse,
 * becomes null in the config. UI code pushes events through handleEvent into paywallEventsFlow for
 * collectors. The adapter starts as a dummy, can be swapped by callers, and release puts a dummy
 * back.
 */
package shared.paywalls

import android.content.Context
import android.graphics.Color

import kotlinx.coroutines.flow.MutableSharedFlow

import shared.LocaledStrings
import shared.SharedRC
import shared.paywalls.data.PaywallConfig
import shared.paywalls.data.PaywallEvent
import shared.translates.Locales

object Paywalls {
    /**
     * Mutable and shared across the process; whatever is assigned here receives paywall calls
     * until release replaces it with a new PaywallsAdapterDummy.
     */
    var adapter : PaywallsAdapter = PaywallsAdapterDummy()

    // this is share flow for events from paywall ui
    val paywallEventsFlow = MutableSharedFlow<PaywallEvent>()

    /**
     * The flow has no replay and no extra buffer, so with no collector the event is dropped at
     * once, and with collectors this call suspends until each one has taken the event.
     */
    suspend fun handleEvent(event: PaywallEvent) {
        paywallEventsFlow.emit(event)
    }

    /**
     * Only the exact string "onboard" selects the onboarding branch; any other paywallType, such
     * as "main", yields the standard paywall config.
     */
    fun getPaywallDefaultConfig(context: Context, paywallType : String, paywallId : Int?): PaywallConfig{
        val currentLocale = Locales.currentLocale
        val onboardPaywallTexts: LocaledStrings? = SharedRC.onboardPaywallTexts
        if (paywallType == "onboard"){
            // onboard paywall
            var onboardPageTitles: List<String?>? = null
            var onboardPageSubTitles: List<String?>? = null
            var onboardButtonText: String? = null
            var onboardButtonAcceptText: String? = null
            SharedRC.onboardPaywallTexts?.let {
                // Pages 1 to 4 in order, so index 0 is page 1; the element type is nullable, so a
                // null text keeps its slot instead of shifting later pages.
                onboardPageTitles = listOf(
                    it.getString("onb_page1_title", currentLocale),
                    it.getString("onb_page2_title", currentLocale),
                    it.getString("onb_page3_title", currentLocale),
                    it.getString("onb_page4_title", currentLocale)
                )

                onboardPageSubTitles = listOf(
                    it.getString("onb_page1_subtitle", currentLocale),
                    it.getString("onb_page2_subtitle", currentLocale),
                    it.getString("onb_page3_subtitle", currentLocale),
                    it.getString("onb_page4_subtitle", currentLocale)
                )

                onboardButtonText = it.getString("onb_button", currentLocale)
                onboardButtonAcceptText = it.getString("onb_buttonAccept", currentLocale)
            }

            // Five image values, pages 1 to 5, one more than the title and subtitle lists hold.
            val onbImageIds = listOf(
                (SharedRC.rcOnbPage1Img.get()),
                (SharedRC.rcOnbPage2Img.get()),
                (SharedRC.rcOnbPage3Img.get()),
                (SharedRC.rcOnbPage4Img.get()),
                (SharedRC.rcOnbPage5Img.get())
            )
            // Color.parseColor throws on text it cannot parse, such as "#12"; the catch turns any
            // failure into null, so a bad remote value means no custom color instead of a crash,
            // while "#FF0000" yields an opaque red ARGB int.
            val onbButtonColor = try {
                Color.parseColor(SharedRC.rcOnbButtonColor.get())
            } catch (e : Exception){ null  }

            val onbButtonTextColor = try {
                Color.parseColor(SharedRC.rcOnbButtonTextColor.get())
            } catch (e : Exception){ null  }

            val onbButtonAnimate = (SharedRC.rcOnboardButtonAnimate.get())
            val onbButtonAnimateTime = (SharedRC.rcOnboardButtonAnimateTime.get())
            val onbButtonAnimateColor = try {
                Color.parseColor(SharedRC.rcOnboardButtonAnimateColor.get())
            } catch (e : Exception){ null  }

            val onbShowCross = (SharedRC.rcOnboardCross.get())
            val onbCrossTransparency = (SharedRC.rcOnboardCrossTransparency.get())
            val onbShowTermsAndConditions = (SharedRC.rcShowOnbTerms.get())

            // Arguments are positional, so their order must match the PaywallConfig constructor;
            // the null slots hold standard-paywall fields such as features, product texts and
            // price settings.
            return PaywallConfig(onboardPageTitles, onboardPageSubTitles, null, null, onbImageIds,
                                 null, null, null, null, onboardButtonText, onboardButtonAcceptText,
                onbButtonColor, onbButtonTextColor, onbButtonAnimate, onbButtonAnimateColor, onbButtonAnimateTime,
                null, null, onbShowCross, null, onbCrossTransparency,
                null, onbShowTermsAndConditions, null, null, null)
        } else {
            // пока рендерим стандартный пейвол

            // paywall
            val paywallTexts: LocaledStrings? = SharedRC.paywallTexts

            val paywallText: String? = paywallTexts?.getString("paywall_title", currentLocale)
            // The standard paywall has a single title, wrapped in a one-element list to fit the
            // same field the onboarding page titles use.
            val paywallTitles: List<String?> = listOf(
                paywallText
            )

            val paywallFeature1 = paywallTexts?.getString("feature1", currentLocale)
            val paywallFeature2 = paywallTexts?.getString("feature2", currentLocale)
            val paywallFeature3 = paywallTexts?.getString("feature3", currentLocale)
            val paywallFeature4 = paywallTexts?.getString("feature4", currentLocale)
            val paywallFeature5 = paywallTexts?.getString("feature5", currentLocale)
            val paywallFeature6 = paywallTexts?.getString("feature6", currentLocale)
            val paywallFeature7 = paywallTexts?.getString("feature7", currentLocale)
            val paywallFeature8 = paywallTexts?.getString("feature8", currentLocale)
            val paywallFeature9 = paywallTexts?.getString("feature9", currentLocale)

            // Nine feature lines in fixed order; with no paywall text set all nine are null but
            // the list still has nine entries.
            val paywallFeatures = listOf(paywallFeature1, paywallFeature2, paywallFeature3, paywallFeature4,
                paywallFeature5, paywallFeature6, paywallFeature7, paywallFeature8, paywallFeature9
                )

            val product1_text = paywallTexts?.getString("product1_text", currentLocale)
            val product2_text = paywallTexts?.getString("product2_text", currentLocale)
            val product3_text = paywallTexts?.getString("product3_text", currentLocale)
            // Three product labels, product 1 first; the price texts below follow the same index
            // order, so index i in both lists describes the same product.
            val paywallProductText: List<String?> = listOf(product1_text, product2_text, product3_text)

            val product1_price_text = paywallTexts?.getString("product1_price_text", currentLocale)
            val product2_price_text = paywallTexts?.getString("product2_price_text", currentLocale)
            val product3_price_text = paywallTexts?.getString("product3_price_text", currentLocale)
            val paywallProductPriceText: List<String?> = listOf(product1_price_text, product2_price_text, product3_price_text)

            // Terms text comes from the onboarding text set read above, not paywallTexts, so it is
            // null whenever onboarding texts are absent even if paywall texts exist.
            val paywalTermsText = onboardPaywallTexts?.getString("smallText", currentLocale)
            val paywalButtonText = paywallTexts?.getString("paywall_button", currentLocale)

            val paywalButtonColor = try {
                Color.parseColor(SharedRC.rcButtonColor.get())
            } catch (e : Exception){ null  }

            val paywalButtonTextColor = try {
                Color.parseColor(SharedRC.rcButtonTextColor.get())
            } catch (e : Exception){ null  }

            val paywalButtonAnimate = (SharedRC.rcPaywallButtonAnimate.get())
            val paywalButtonAnimateTime = (SharedRC.rcPaywallButtonAnimateTime.get())

            val paywalButtonAnimateColor = try {
                Color.parseColor(SharedRC.rcPaywallButtonAnimateColor.get())
            } catch (e : Exception){ null  }

            val priceTextSize = SharedRC.rcPaywallPriceSize.get()

            val rcPaywallPriceTransparency = (SharedRC.rcPaywallPriceTransparency.get())
            val rcPaywallBottomTextTransparency = (SharedRC.rcPaywallBottomTextTransparency.get())

            val paywalCrossTime = (SharedRC.rcPaywallCrossTime.get())
            val paywalCrossTransparency = (SharedRC.rcPaywallCrossTransparency.get())
            val paywalCrossSize = (SharedRC.rcPaywallCrossSize.get())

            val paywalShowNoPayment = (SharedRC.rcPaywallShowNoPayment.get())
            val paywalNoPaymentText = paywallTexts?.getString("no_payment", currentLocale)

            // Positional like the onboarding call; slots the standard paywall does not fill, such
            // as subtitles, images and the accept-button text, are passed as null.
            return PaywallConfig(paywallTitles, null, null, paywallFeatures, null, paywallProductText, paywallProductPriceText,
                null, paywalTermsText, paywalButtonText, null, paywalButtonColor, paywalButtonTextColor,
                paywalButtonAnimate, paywalButtonAnimateColor, paywalButtonAnimateTime, rcPaywallPriceTransparency, priceTextSize, null, paywalCrossTime, paywalCrossTransparency,
                paywalCrossSize, null, paywalShowNoPayment, paywalNoPaymentText, rcPaywallBottomTextTransparency)
        }
    }

    // освобождаем наш адаптер, подставляя заглушку
    fun release() {
        // Drops the reference to the current adapter; later calls through adapter go to the dummy
        // until another adapter is assigned.
        adapter = PaywallsAdapterDummy()
    }
}
