/*
 * Split size units, each pairing a display label with a byte factor in powers of 1024; for
 * example, 5 MB is 5 × 1048576 bytes.
 */
package app.ui.screens.archiving

enum class SplitType(val value: String, val byteMultiplier: Long) {
    B(value = "B", byteMultiplier = 1),
    KB(value = "kB", byteMultiplier = 1024),
    MB(value = "MB", byteMultiplier = 1024L * 1024),
    GB(value = "GB", byteMultiplier = 1024L * 1024 * 1024);

    companion object {
        val values: Array<SplitType> = SplitType.values()
    }
}
