package shared.rate

import android.content.Context

interface RatesViewsRepo {
    /**
     * Null when no rate view is made for the id.
     */
    fun getRate(context: Context, id: Int): Rate?
}
