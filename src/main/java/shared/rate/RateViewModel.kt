/*
 * Drives a rating flow through observable page and star state and tells registered listeners about
 * each step. Each action moves to a page: 1 on a normal show, 3 when show is asked for feedback, 2
 * after yes, and 3 after no or rate. It then applies pending listener changes with
 * applyDirtyObservers and calls the matching callback on every listener. rateInStore and feedback
 * end by calling close, which sends onEnd.
 */
package shared.rate

import android.util.Log
import shared.viewsUi.ListenersHandler
import shared.viewsUi.ObservableData

class RateViewModel() {
    var page = ObservableData(0)
    var rateStars = ObservableData(0)

    private val listeners = ListenersHandler<RateListener>()

    fun show(toFeedback: Boolean) {
        toPage(if (toFeedback) 3 else 1)
        listeners.applyDirtyObservers()
        for (listener in listeners.listeners) {
            listener.onShow()
        }
    }

    fun yes() {
        toPage(2)
        listeners.applyDirtyObservers()
        for (listener in listeners.listeners) {
            listener.onYes()
        }
    }

    fun no() {
        toPage(3)
        listeners.applyDirtyObservers()
        for (listener in listeners.listeners) {
            listener.onNo()
        }
    }

    fun selectStar(star: Int) {
        rateStars.set(star)
    }

    fun rate() {
        toPage(3)
        listeners.applyDirtyObservers()
        for (listener in listeners.listeners) {
            // rateStars starts at 0, so rating before any selectStar reports 0.
            listener.onRate(rateStars.value)
        }
    }

    fun rateInStore() {
        listeners.applyDirtyObservers()
        for (listener in listeners.listeners) {
            listener.onRate(rateStars.value)
            listener.onToStore()
        }
        close()
    }

    fun feedback(text: String, withRate: Boolean = true) {
        listeners.applyDirtyObservers()
        for (listener in listeners.listeners) {
            // When withRate is false no star value is passed, so listeners receive the default
            // null rate.
            if (!withRate) listener.onFeedback(text) else listener.onFeedback(text, rateStars.value)
        }
        close()
    }

    fun close() {
        listeners.applyDirtyObservers()
        for (listener in listeners.listeners) {
            listener.onEnd()
        }
    }

    fun toPage(page: Int) {
        Log.e("RateViewModel", "toPage page $page current page ${this.page.value}")
        // Returning early avoids setting the same page again; for example, no() while already on
        // page 3 changes nothing.
        if (this.page.value == page)
            return
        // negative pages fall back to the first page
        this.page.set(page.takeIf { it > -1 } ?: 1)
    }

    fun addListener(listener: RateListener) {
        listeners.addListener(listener)
    }

    fun release() {
        page.removeAllObservers()
        rateStars.removeAllObservers()
        listeners.removeAllListeners()
    }


}
