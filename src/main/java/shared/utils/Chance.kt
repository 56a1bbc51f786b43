/*
 * Random yes/no helper that returns true with about the given percent probability.
 */
package shared.utils

import java.util.Random

fun chance(percent: Int): Boolean {
    if (percent >= 100) {
        return true
    }
    if (percent <= 0) {
        return false
    }
    val random: Random = Random()
    val int = random.nextInt(100)

    // nextInt(100) yields 0 to 99, so percent 30 is true for 30 of the 100 values.
    return percent > int
}
