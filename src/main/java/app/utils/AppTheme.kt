/*
 * Maps the integer saved for the app theme back to an enum entry. getByValue scans the cached
 * entries in order and returns Default when no entry has that number.
 */
package app.utils

enum class AppTheme(
    val value: Int
) {
    Default(0),
    Night(1),
    Day(2);

    companion object {
        private val VALUES = values()

        fun getByValue(value: Int): AppTheme {
            var theme: AppTheme? = null
            VALUES.run {
                for (item in this) {
                    if (item.value == value) {
                        theme = item
                        break
                    }
                }
            }
            return theme ?: Default
        }
    }
}
