/*
 * Pairs the list and grid layouts with the integers kept in preferences. getByValue returns the
 * matching entry, and List when the code is neither 0 nor 1.
 */
package app.utils

enum class FilterViewAs(
    val value: Int
) {
    List(0),
    Grid(1);

    companion object {
        private val VALUES = values()

        fun getByValue(value: Int): FilterViewAs {
            var viewAs: FilterViewAs? = null
            VALUES.run {
                for (item in this) {
                    if (item.value == value) {
                        viewAs = item
                        break
                    }
                }
            }
            return viewAs ?: List
        }
    }
}
