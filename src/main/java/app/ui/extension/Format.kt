package app.ui.extension

import java.io.File
import java.util.Locale

// Suffixes with their dot; matched against the end of a path, a name or a format such as ".tar.gz".
val archiveFormats = listOf(".zip", ".rar", ".7z", ".tar", ".gz", ".tgz", ".bz2", ".tbz2", ".xz", ".arj")
val apkFormats = listOf(".apk")
val audioFormats = listOf(".mp3", ".wav", ".ogg", ".m4a", ".aac", ".flac", ".amr", ".opus")
val imageFormats = listOf(".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp", ".heic")
val videoFormats = listOf(".mp4", ".mkv", ".avi", ".3gp", ".webm", ".mov")
val docFormats = listOf(".doc", ".docx", ".txt", ".rtf", ".odt")
val excelFormats = listOf(".xls", ".xlsx", ".csv", ".ods")
val pdfFormats = listOf(".pdf")
val powerPointFormats = listOf(".ppt", ".pptx", ".odp")
val recentFilesFormats = docFormats + excelFormats + pdfFormats + powerPointFormats + archiveFormats +
    imageFormats + videoFormats + audioFormats

private fun String.endsWithAny(formats: List<String>) = lowercase(Locale.ROOT).let { s -> formats.any { s.endsWith(it) } }
private val splitPart = Regex("""\.(z\d{2}|r\d{2}|\d{3}|part\d+\.rar)$""")

fun isArchiveFile(path: String) = path.endsWithAny(archiveFormats)
@JvmName("isArchiveFileExt") fun String.isArchiveFile() = isArchiveFile(this)
@get:JvmName("isArchiveFileProp") val String.isArchiveFile get() = isArchiveFile(this)
fun isSplitArchiveFile(path: String) = splitPart.containsMatchIn(path.lowercase(Locale.ROOT))
fun isZipFile(path: String) = path.endsWithAny(listOf(".zip"))
// Only ZIP archives take added files (ArchiveManager.addToArchive).
fun String.isArchiveFileForAdd() = isZipFile(this)
fun isApk(format: String) = format.endsWithAny(apkFormats)
@JvmName("isApkExt") fun String.isApk() = isApk(this)
@get:JvmName("isApkProp") val String.isApk get() = isApk(this)
fun isImage(format: String) = format.endsWithAny(imageFormats)
fun isVideo(format: String) = format.endsWithAny(videoFormats)
fun isAudio(format: String) = format.endsWithAny(audioFormats)
fun isPdf(format: String) = format.endsWithAny(pdfFormats)
fun isDoc(format: String) = format.endsWithAny(docFormats + excelFormats + powerPointFormats)

fun String.parentFolder(): String = File(this).parent ?: this

fun format(value: Float, digits: Int): String = String.format(Locale.getDefault(), "%.${digits}f", value)

