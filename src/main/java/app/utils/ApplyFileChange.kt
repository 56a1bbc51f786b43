/*
 * Gives each way of handling an existing file a stored integer code. getByValue returns the entry
 * whose code matches, and SaveAndRename for any unknown code such as 7 or -1.
 */
package app.utils

enum class ApplyFileChange(
    val value: Int
) {
    SaveAndRename(0),
    Skip(1),
    Replace(2),
    Ask(3);

    companion object {
        private val VALUES = values()

        fun getByValue(value: Int): ApplyFileChange {
            var change: app.utils.ApplyFileChange? = null
            VALUES.run {
                for (item in this) {
                    if (item.value == value) {
                        change = item
                        break
                    }
                }
            }
            return change ?: SaveAndRename
        }
    }
}
