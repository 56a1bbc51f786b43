/*
 * Pairs each listing sort direction with the integer kept in preferences. getByValue scans the
 * cached values array and returns Ascending when the code is missing or unknown.
 */
package app.utils

enum class FilterOrder(
    val value: Int
) {
    Ascending(0),
    Descending(1);

    companion object {
        private val VALUES = values()

        fun getByValue(value: Int): FilterOrder {
            var order: FilterOrder? = null
            VALUES.run {
                for (item in this) {
                    if (item.value == value) {
                        order = item
                        break
                    }
                }
            }
            return order ?: Ascending
        }
    }
}
