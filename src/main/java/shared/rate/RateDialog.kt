/*
 * Shows a Rate inside a custom dialog and turns its listener callbacks into app actions. The init
 * block registers a listener that forwards rating results to onRate, runs onRateClosed and
 * dismisses on onEnd, sends feedback text, and opens the store page. tryShow starts the rate and
 * sets its view as the dialog content before the dialog is shown. onCreateView copies any
 * bar-foreground extras from the rate onto the window. Dismissal or destruction releases the rate
 * and drops the reference, after which start only dismisses.
 */
package shared.rate

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import shared.iap.Iap
import shared.utils.event
import shared.utils.makeFeedback
import shared.viewsUi.setNavBarLightFG
import shared.viewsUi.setStatusBarLightFG
import shared.viewsUi.dialogs.CustomDialog

class RateDialog(
    context: Context,
    rate: Rate,
    private val toFeedback: Boolean = false,
) : CustomDialog() {
    var onRate: (() -> Unit)? = null
    var onRateClosed: (() -> Unit)? = null
    var rate: Rate? = rate

    init {
        rate.addListener(object : RateListener {
            override fun onNo() {
                onRate?.invoke()
            }

            override fun onEnd() {
                onRateClosed?.invoke()
                tryDismiss()
            }

            // The star value is added only when one is given, so text "Slow" with rate 2 becomes
            // "Slow\n\nRate: 2\n".
            override fun onFeedback(feedbackText: String, rate: Int?) {
                if (rate != null) {
                    context.makeFeedback("$feedbackText\n\nRate: $rate\n")
                } else context.makeFeedback("$feedbackText\n")

            }

            override fun onRate(rate: Int?) {
                onRate?.invoke()
            }

            override fun onToStore() {
                Iap.openGooglePlayPage(context)
                event("rate_google_play_opened")
            }
        })
    }

    private fun start() {
        if (rate != null) {
            event("rate_shown")
            rate!!.start(toFeedback)
            setContent(rate!!.view)
        } else tryDismiss()
    }

    override fun onCreateView(
        dialogFragment: DialogFragment,
        context: Context,
        savedInstanceState: Bundle?,
    ): View {
        val extras = rate?.extras
        if (window != null && extras != null) {
            if (extras.containsKey("navBarLightFG"))
                window!!.setNavBarLightFG(extras.getBoolean("navBarLightFG"))
            if (extras.containsKey("statusBarLightFG"))
                window!!.setStatusBarLightFG(extras.getBoolean("statusBarLightFG"))
        }
        return super.onCreateView(dialogFragment, context, savedInstanceState)
    }

    override fun tryShow(activity: Activity, tag: String) {
        // start runs before super.tryShow so the rate view is already the dialog content when the
        // dialog appears.
        start()
        super.tryShow(activity, tag)
    }

    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    override fun onDismiss() {
        super.onDismiss()
        release()
        event("rate_close")
    }

    fun addListener(rateListener: RateListener) {
        rate?.addListener(rateListener)
    }

    /**
     * Both onDismiss and onDestroy call this, and setting rate to null turns a second call, and
     * later addListener calls, into no-ops for the rate.
     */
    private fun release() {
        rootView?.removeAllViews()
        rate?.release()
        rate = null
    }
}
