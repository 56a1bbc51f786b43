/*
 * Describes each supported archive format as a singleton: its name, extension-like format string,
 * allowed levels and methods, and flags for features such as solid mode, encryption and splitting.
 * Each object passes its arguments by position, so the order of the constructor parameters decides
 * which flag each true or false sets. Method lists come from top-level lists, and NumMethods is
 * that list's size. The companion groups the objects into lists of choices for files and for
 * folders.
 */
package app.mivito.old.zee

/**
 * All properties are var, so changing one on a singleton such as Zip changes it for every caller;
 * DefaultDictionarySize -1 and DefaultFormatIndex null are the values for every object but XZ.
 */
sealed class ArchivingFormatInfo(
    var Name: String,
    var Format: String,
    var Levels: List<ArchivingCompressionLevel>,
    var Methods: List<ArchingCompressionMethod>,
    var NumMethods: Int,
    var Filter: Boolean,
    var Solid: Boolean,
    var MultiThread: Boolean,
    var SFX: Boolean,
    var Encrypt: Boolean,
    var EncryptFileNames: Boolean,
    var Split: Boolean,
    var DefaultDictionarySize: Int = -1,
    var DefaultFormatIndex: Int? = null
) {

    /**
     * Only format with Filter, Solid, SFX and EncryptFileNames set; Split is false.
     */
    object SevenZ : ArchivingFormatInfo(
        "7z", "7z", listOf(
            ArchivingCompressionLevel.Store, ArchivingCompressionLevel.Fastest,
            ArchivingCompressionLevel.Fast, ArchivingCompressionLevel.Normal,
            ArchivingCompressionLevel.Maximum, ArchivingCompressionLevel.Ultra
        ), a_7zMethods, a_7zMethods.size, true,
        true, true, true, true, true, false
    )

    /**
     * Only object with Split set, and the only one offering all ten levels; it also allows
     * encryption and multithreading.
     */
    object Zip : ArchivingFormatInfo(
        "Zip", "Zip", listOf(
            ArchivingCompressionLevel.Store, ArchivingCompressionLevel.Fastest,
            ArchivingCompressionLevel.Faster, ArchivingCompressionLevel.Fast,
            ArchivingCompressionLevel.MediumFast, ArchivingCompressionLevel.Normal,
            ArchivingCompressionLevel.Higher, ArchivingCompressionLevel.Maximum,
            ArchivingCompressionLevel.PreUltra, ArchivingCompressionLevel.Ultra
        ), a_ZipMethods, a_ZipMethods.size, false,
        false, true, false, true, false, true
    )

    /**
     * Every flag is false, and Store is not among its levels.
     */
    object GZip : ArchivingFormatInfo(
        "GZip",
        "gz",
        listOf(
            ArchivingCompressionLevel.Fastest, ArchivingCompressionLevel.Normal,
            ArchivingCompressionLevel.Maximum, ArchivingCompressionLevel.Ultra
        ),
        a_GZipMethods,
        a_GZipMethods.size,
        false,
        false,
        false,
        false,
        false,
        false,
        false
    )

    /**
     * MultiThread is its only true flag.
     */
    object BZip2 : ArchivingFormatInfo(
        "BZip2", "bz2", listOf(
            ArchivingCompressionLevel.Fastest, ArchivingCompressionLevel.Fast,
            ArchivingCompressionLevel.Normal, ArchivingCompressionLevel.Maximum,
            ArchivingCompressionLevel.Ultra
        ), a_BZip2Methods, a_BZip2Methods.size,
        false, false, true, false,
        false, false, false
    )

    /**
     * Only Store is allowed, with no methods, so NumMethods is 0; Wim below is configured the same
     * way.
     */
    object Tar : ArchivingFormatInfo(
        "Tar",
        "tar",
        listOf(ArchivingCompressionLevel.Store),
        listOf(),
        0,
        false,
        false,
        false,
        false,
        false,
        false,
        false
    )

    object Wim : ArchivingFormatInfo(
        "wim",
        "wim",
        listOf(ArchivingCompressionLevel.Store),
        listOf(),
        0,
        false,
        false,
        false,
        false,
        false,
        false,
        false
    )

    /**
     * Only object setting the last two parameters: 0x1000000 is 16,777,216, and DefaultFormatIndex
     * is 50.
     */
    object XZ : ArchivingFormatInfo(
        "xz",
        "xz",
        listOf(
            ArchivingCompressionLevel.Fastest, ArchivingCompressionLevel.Fast,
            ArchivingCompressionLevel.Normal, ArchivingCompressionLevel.Maximum,
            ArchivingCompressionLevel.Ultra
        ),
        a_XzMethods,
        a_XzMethods.size,
        false,
        false,
        true,
        false,
        false,
        false,
        false,
        0x1000000,
        50
    )

    companion object {
        // Leaves out Wim and XZ; lazy delays building the list, and so initializing the listed
        // objects, until first access.
        val fileFormats by lazy { listOf(Zip, SevenZ, GZip, BZip2, Tar) }
        // Subset of fileFormats without GZip and BZip2.
        val folderFormats by lazy { listOf(Zip, SevenZ, Tar) }
    }
}
