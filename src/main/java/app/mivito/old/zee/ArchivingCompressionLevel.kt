/*
 * Compression levels pairing a display label with a strength from 0 to 9; declaration order
 * differs from level order.
 */
package app.mivito.old.zee

/**
 * enum('Store','Fastest','Fast','Normal','Maximum','Ultra','Faster','Medium Fast','Higher','Pre Ultra')
 */
enum class ArchivingCompressionLevel(val value: String, val level: Int) {
    Store("Store", 0), Fastest("Fastest", 1), Fast("Fast", 3), Normal("Normal", 5),
    Maximum("Maximum", 7), Ultra("Ultra", 9), Faster("Faster", 2),
    /**
     * These two labels contain a space, so value differs from the constant name.
     */
    MediumFast("Medium Fast", 4), Higher("Higher", 6), PreUltra("Pre Ultra", 8)
}
