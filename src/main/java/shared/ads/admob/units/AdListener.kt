/*
 * Observer of an AdInterstitial's state changes and its release.
 */
package shared.ads.admob.units

import shared.ads.Ads

interface AdListener {
    fun onStateChanged(state: Ads.AdState)
    fun onDestroyed() { }
}
