/*
 * Builds a day-count label from a plural resource.
 */
package app.ui.paywall

import android.content.Context
import com.seldenex.shared.R

fun trialTextDaysCustom(context: Context, daysFree: Int): String {
    val quantityString = context.resources.getQuantityString(
        R.plurals.plural_N_days,
        daysFree
    )
    // Only the first '#' placeholder receives the number.
    return quantityString.replaceFirst("#", daysFree.toString())
}
