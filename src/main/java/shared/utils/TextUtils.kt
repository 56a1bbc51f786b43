/*
 * Uppercases the first character of each space-separated word and leaves the rest unchanged.
 */
package shared.utils

import java.util.Locale

fun String.capitalizeWords(): String = split(" ").joinToString(" ") {
    // Empty pieces from repeated spaces are kept, so "a  b" becomes "A  B".
    if (it.isNotEmpty()) it[0].toString().uppercase(Locale.ROOT) + it.substring(1) else it
}
