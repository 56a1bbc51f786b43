/*
 * Lists compression methods, each with a value string that matches its constant name exactly.
 */
package app.mivito.old.zee

/**
 * enum('Copy','LZMA','LZMA2','PPMd','BZip2','Deflate','Deflate64','PPMdZip')
 */
enum class ArchingCompressionMethod(val value: String) {
    Copy("Copy"), LZMA("LZMA"), LZMA2("LZMA2"), PPMd("PPMd"), BZip2("BZip2"),
    Deflate("Deflate"), Deflate64("Deflate64"), PPMdZip("PPMdZip")
}
