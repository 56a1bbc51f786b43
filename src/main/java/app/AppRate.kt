/*
 * Session that sets rating defaults and publishes one SharedRate instance, backed by a
 * RatesViewsRepo, as SharedRate.inst.
 */
package app

import android.content.Context
import shared.SharedRate
import shared.ads.AdsListener
import shared.session.Session

class AppRate(val appContext: Context) : Session(), AdsListener {

    companion object {
        const val add_3_file = "add_3_file"
        const val extracted = "extracted"
        const val share = "share"
    }

    val repo = RatesViewsRepo()
    val rateLogic: SharedRate = SharedRate(appContext, repo)

    /**
     * The defaults are set before inst is published.
     */
    override fun onCreate() {
        SharedRate.rcRateEnable.setDefault(true)
        SharedRate.rcRateFirstDelaySec.setDefault(90)
        SharedRate.rcRateSecondDelaySec.setDefault(60)
        SharedRate.rcRateAdsDelaySec.setDefault(20)
        SharedRate.rcRateScreenView.setDefault(7)
        SharedRate.inst = rateLogic
    }

    /**
     * The shared reference is cleared before release, so SharedRate.inst does not point at a
     * released instance.
     */
    override fun onDestroy() {
        SharedRate.inst = null
        rateLogic.release()
    }
}
