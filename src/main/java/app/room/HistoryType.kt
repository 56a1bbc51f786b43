/*
 * Kinds of history entry; Room stores the ordinal, not type.
 */
package app.room

enum class HistoryType(val type: Int) {
    COMPRESS(0),
    EXTRACT(1)
}
