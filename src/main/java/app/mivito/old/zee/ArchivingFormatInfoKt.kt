/*
 * Top-level lists of levels and methods, several of which ArchivingFormatInfo objects take as
 * their Methods and NumMethods; the JvmName makes Java callers see them on class
 * ArchivingFormatInfoKt.
 */
@file:JvmName("ArchivingFormatInfoKt")

package app.mivito.old.zee

val ArchingLevels = listOf(
    ArchivingCompressionLevel.Store, ArchivingCompressionLevel.Fastest,
    ArchivingCompressionLevel.Fast, ArchivingCompressionLevel.Normal,
    ArchivingCompressionLevel.Maximum, ArchivingCompressionLevel.Ultra
)
/**
 * SevenZ uses this list for Methods, so its NumMethods is 4.
 */
val a_7zMethods = listOf(
    ArchingCompressionMethod.LZMA, ArchingCompressionMethod.LZMA2,
    ArchingCompressionMethod.PPMd, ArchingCompressionMethod.BZip2
)
val a_7zSfxMethods = listOf(
    ArchingCompressionMethod.Copy, ArchingCompressionMethod.LZMA,
    ArchingCompressionMethod.LZMA2, ArchingCompressionMethod.PPMd
)
/**
 * Zip uses this list for Methods, so its NumMethods is 5.
 */
val a_ZipMethods = listOf(
    ArchingCompressionMethod.Deflate, ArchingCompressionMethod.Deflate64,
    ArchingCompressionMethod.BZip2, ArchingCompressionMethod.LZMA,
    ArchingCompressionMethod.PPMdZip
)
val a_GZipMethods = listOf(ArchingCompressionMethod.Deflate)
val a_BZip2Methods = listOf(ArchingCompressionMethod.BZip2)
val a_XzMethods = listOf(ArchingCompressionMethod.LZMA2)
