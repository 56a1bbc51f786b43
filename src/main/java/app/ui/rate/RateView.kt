/*
 * Concrete rating view that inflates the default rate layout and supplies the six smiley images
 * shown for each star count.
 */
package app.ui.rate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.R
import app.databinding.RateDefaultBinding

class RateView(
    context: Context,
) : RateViewDefault(
    context = context,
    layout = RateDefaultBinding.inflate(
        LayoutInflater.from(context), null, false
    ).root
) {
    /**
     * Indexed directly by star count, so entry 0 is the no-star face and a 3-star rating shows the
     * fourth image.
     */
    override var smilesRes = listOf(
        R.drawable.sharedrate_emoji0,
        R.drawable.sharedrate_emoji1,
        R.drawable.sharedrate_emoji2,
        R.drawable.sharedrate_emoji3,
        R.drawable.sharedrate_emoji4,
        R.drawable.sharedrate_emoji5
    )

    override val extras
        get() = Bundle().apply {
            putBoolean("navBarLightFG", false)
            putBoolean("statusBarLightFG", false)
        }
}
