/*
 * Pairs each listing sort key with its stored integer code. getByValue returns the matching entry,
 * and Name for any code outside 0 to 3, so a bad saved value still sorts somewhere.
 */
package app.utils

enum class FilterSort(
    val value: Int
) {
    Name(0),
    Date(1),
    Type(2),
    Size(3);

    companion object {
        private val VALUES = values()

        fun getByValue(value: Int): FilterSort {
            var sortBy: FilterSort? = null
            VALUES.run {
                for (item in this) {
                    if (item.value == value) {
                        sortBy = item
                        break
                    }
                }
            }
            return sortBy ?: Name
        }
    }
}
