/*
 * Reports read progress as whole percents, with output only when another incr-sized step is
 * crossed.
 */
package app.mivito.old.add

import timber.log.Timber

class GzConsoleProgress(val incr: Int) : GzProgress {
    var lastPercent = 0
    override fun progress(read: Long, max: Long) {
        val current = ((read * 100) / max).toInt()
        if (current >= lastPercent + incr) {
            // With incr 10, lastPercent 0 and current 37, this runs three times and lastPercent
            // becomes 30.
            for (i in 0 until ((current - lastPercent) / incr)) {
                Timber.d("Gz progress $current")
                print("progress $current")
                print('#')
            }
            // Snap to the last reached step boundary
            lastPercent = if (current % incr == 0) current else (current - current % incr)
        }
    }

}
