package shared.rate

import android.content.Context

interface RatesViewsRepo {
    /**
     * Must return a Rate for every id, since the type allows no null.
     */
    fun getRate(context: Context, id: Int): Rate
}
