/*
 * Returns a new RateView for ids 1 to 11 inclusive and null otherwise.
 */
package app

import android.content.Context

import app.ui.rate.RateView

import shared.rate.Rate

class RatesViewsRepo : shared.rate.RatesViewsRepo {
    override fun getRate(context: Context, id: Int): Rate? = when (id) {
        in 1..11 -> RateView(context)
        else -> null
    }
}
