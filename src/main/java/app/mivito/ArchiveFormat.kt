package app.mivito

sealed class ArchiveFormat(
    val name: String,
    val format: String,
) {
    object Zip : ArchiveFormat("Zip", "zip")

    object TAR : ArchiveFormat("TAR", "tar")

    object GZ : ArchiveFormat("GZ", "gz")

    object BZ2 : ArchiveFormat("BZ2", "bz2")

    object XZ : ArchiveFormat("XZ", "xz")

    object SevenZip : ArchiveFormat("7Z", "7z")

    object ARJ : ArchiveFormat("ARJ", "arj")

    companion object {
        /**
         * Order decides which format wins, though no two extensions here end each other;
         * "a.tar.gz" yields GZ, not TAR.
         */
        val Formats = listOf(Zip, TAR, GZ, BZ2, XZ, SevenZip, ARJ)

        // First format whose extension ends the file name, ignoring case; null if none matches.
        fun getFormat(fileName: String) = Formats.firstOrNull {
            // No dot is required, so "backupzip" also matches Zip.
            fileName.uppercase().endsWith(it.format.uppercase())
        }
    }
}
