/*
 * Callbacks for each step of a rating flow; every method defaults to doing nothing.
 */
package shared.rate

interface RateListener {
    fun onShow() {}
    fun onYes() {}
    fun onNo() {}
    fun onRate(rate: Int? = null) {}
    fun onToStore() {}
    fun onFeedback(feedbackText: String, rate: Int? = null) {}
    fun onEnd() {}
}
