/*
 * Finds files on external storage in two ways: by querying MediaStore's external Files table, or
 * by listing one directory on disk. The MediaStore functions build an SQL selection from filename
 * suffixes and optional name, date and size filters, then walk the cursor row by row into
 * StorageItemData values or Files. The flow variants emit one item at a time with a pause between
 * items. listFiles sorts a directory's children with commons-io comparators, then applies stable
 * re-sorts that move archives and then directories to the front. Small helpers create a directory,
 * build a breadcrumb path below a root, and hash a file's bytes with MD5 on the IO dispatcher.
 */
package app.ui.extension.context

import android.app.Application
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import app.ui.extension.isArchiveFile
import app.ui.extension.isSplitArchiveFile
import app.ui.screens.home.PathItem
import app.ui.screens.home.StorageItemData
import app.utils.FilterOrder
import app.utils.FilterSort
import com.simplemobiletools.commons.extensions.getLongValue
import com.simplemobiletools.commons.extensions.getStringValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.apache.commons.io.comparator.CompositeFileComparator
import org.apache.commons.io.comparator.DirectoryFileComparator
import org.apache.commons.io.comparator.ExtensionFileComparator
import org.apache.commons.io.comparator.NameFileComparator
import org.apache.commons.io.comparator.SizeFileComparator
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Locale
import kotlin.comparisons.compareValues

/**
 * listFiles matches these by exact path equality against each child, so they are hidden only when
 * listing "/" itself.
 */
private val SYSTEM_PATHS = setOf("/charger", "/system", "/proc", "/dev", "/sys", "/acct")

/**
 * mkdir creates only the last path segment. It returns false, and this only logs, when the parent
 * is missing or the directory already exists; the caller gets no result.
 */
fun createDirectory(path:String){
    try {
        val directory = File(path)
        if (directory.mkdir()){
            Timber.d("Directory created")
        }else{
            Timber.d("Directory is not created")
        }
    }catch (e:Exception){
        e.printStackTrace()
    }

}

/**
 * Walks upward from this file, recording every level until the path string equals root_path
 * exactly, then reverses the list. The root itself is excluded. Example: "/s/0/Docs/a" with root
 * "/s/0" gives [Docs, Docs/a]. If the root is never met, the walk ends at the filesystem root,
 * whose parent is null.
 */
fun File.makeParentPath(root_path: String): List<PathItem> {
    val path = mutableListOf<PathItem>()
    var current = this
    while (current.path != root_path && current.parent != null) {
        path.add(PathItem(path = current.path, name = current.name))
        current = File(current.parent!!)
    }
    path.reverse()
    Timber.d("makeParentPathToHome $path")
    return path
}

/**
 * The buffer lets the producer run ahead of a slow collector by up to channelCapacity items; its
 * emitDelay keeps the default of 50 ms.
 */
fun Context.getFilesFlow(
    formats: List<String>? = null,
    sortBy: FilterSort? = null,
    order: FilterOrder = FilterOrder.Ascending,
    query: String = "",
    showHidden: Boolean = true,
    channelCapacity: Int
): Flow<StorageItemData> = getFilesFlow(this, formats, sortBy, order, query, showHidden).buffer(channelCapacity)

fun getFilesFlow(
    context: Context,
    formats: List<String>? = null,
    sortBy: FilterSort? = null,
    order: FilterOrder = FilterOrder.Ascending,
    queryName: String = "",
    showHidden: Boolean = true,
    emitDelay: Long = 50L
): Flow<StorageItemData> = flow {
    try {
        // Name sorts on lower(...) so ordering ignores case. A null sortBy sends no ORDER BY,
        // leaving row order to the provider.
        val sortColumn = when (sortBy) {
            FilterSort.Type -> MediaStore.Files.FileColumns.MIME_TYPE
            FilterSort.Size -> MediaStore.Files.FileColumns.SIZE
            FilterSort.Name -> "lower(${MediaStore.Files.FileColumns.DISPLAY_NAME})"
            FilterSort.Date -> MediaStore.Files.FileColumns.DATE_MODIFIED
            null -> null
        }

        val sortOrder = when (order) {
            FilterOrder.Descending -> "DESC"
            FilterOrder.Ascending -> "ASC"
        }

        // Example: Size with Descending gives "_size DESC". With no sort column the whole
        // expression stays null.
        val sortExpr = sortColumn?.let { "$it $sortOrder" }

        val contentUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Files.getContentUri("external")
        }

        val projection = arrayOf(
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
        )

        val selection = mutableListOf<String>()
        val selectionArgs = mutableListOf<String>()
        // Each format becomes a suffix pattern on the file path, e.g. [".pdf", ".txt"] gives
        // "_data LIKE '%.pdf' OR _data LIKE '%.txt'". The parentheses keep the later AND with the
        // name clause applying to the whole OR group.
        val condition = formats?.joinToString(" OR ") { "_data LIKE '%$it'" }
        if (!formats.isNullOrEmpty())
            selection.add("($condition)")
        if (queryName.isNotEmpty()) {
            // The search text is bound as an argument so quotes in it cannot break the query
            selection.add(" _display_name LIKE ? ")
            selectionArgs.add("%$queryName%")
        }
        // Empty when there is no format and no name filter, so every row of the Files table is
        // matched.
        val selectionExp = selection.joinToString(" AND ")

        Timber.d("uri:${contentUri}")
        Timber.d("selection:${selectionExp}")

        val queryCursor = context.contentResolver?.query(
            contentUri,
            projection,
            selectionExp,
            selectionArgs.toTypedArray().takeIf { it.isNotEmpty() },
            sortExpr
        )
        Timber.d("count:${queryCursor?.count}")
        queryCursor?.use { cursor ->
            Timber.d("count:${cursor.count}")
            // moveToFirst is false on an empty cursor, so the loop body never runs.
            if (cursor.moveToFirst())
                do {
                    val name = cursor.getStringValue(MediaStore.MediaColumns.DISPLAY_NAME)
                    Timber.d("name:${name}")
                    // A continue inside do-while jumps to the while condition, so hidden rows
                    // still advance the cursor. A null display name while hiding throws, which the
                    // outer catch turns into the end of the flow.
                    if (!showHidden && name!!.startsWith(".")) continue

                    val filePath = cursor.getStringValue(MediaStore.Files.FileColumns.DATA)
                    // Together with the loop condition, this stops emitting as soon as the
                    // collecting coroutine is no longer active.
                    if (currentCoroutineContext().isActive)
                        emit(StorageItemData.fromFile(File(filePath)))
                    // Paces each row, including rows not emitted. A delay of 0, as used by
                    // searchFilesQueryArray, returns without suspending.
                    delay(emitDelay)
                } while (cursor.moveToNext() && currentCoroutineContext().isActive)
        }
    } catch (e: Exception) {
        // Any exception from the query or cursor ends the flow after printing the stack trace;
        // items already emitted stay delivered.
        e.printStackTrace()
    }
}

/**
 * Blocking counterpart of getFilesFlow that returns the whole result at once, with no name filter
 * and no sort. Rows without a MIME type or with a size of zero are left out.
 */
fun Context.getFilesByFormat(
    formats: List<String>, showHidden: Boolean = true
): List<StorageItemData> {
    val sortExpression = null

    val contentUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
    } else {
        MediaStore.Files.getContentUri("external")
    }

    val projection = arrayOf(
        MediaStore.Files.FileColumns.MIME_TYPE,
        MediaStore.Files.FileColumns.DATA,
        MediaStore.Files.FileColumns.DISPLAY_NAME,
        MediaStore.Files.FileColumns.SIZE,
        MediaStore.Files.FileColumns.DATE_MODIFIED,
    )

    // Match files whose path ends with any of the given formats
    val selection = formats.joinToString(" OR ") {
        "_data LIKE '%$it'"
    }

    Timber.d("uri:${contentUri}")
    Timber.d("selection:${selection}")

    val querySelection = contentResolver?.query(
        contentUri, projection, selection, null, sortExpression
    )
    val itemList = ArrayList<StorageItemData>()

    Timber.d("count:${querySelection?.count}")
    querySelection?.use { cursor ->
        Timber.d("count:${cursor.count}")
        if (cursor.moveToFirst())
            do {
                // Rows whose MIME type is null are skipped entirely.
                val fileFormat = cursor.getStringValue("mime_type")?.lowercase(Locale.getDefault())
                if (fileFormat != null) {
                    val fileName = cursor.getStringValue(MediaStore.Files.FileColumns.DISPLAY_NAME)
                    Timber.d("name:${fileName}")
                    // As in getFilesFlow, continue reaches moveToNext in the loop condition.
                    if (!showHidden && fileName!!.startsWith(".")) continue

                    val sizeInBytes = cursor.getLongValue(MediaStore.Files.FileColumns.SIZE)
                    // Zero-byte entries never reach the list.
                    if (sizeInBytes != 0L) {
                        val filePath = cursor.getStringValue(MediaStore.Files.FileColumns.DATA)

                        val dateCreated = cursor.getLongValue(MediaStore.Files.FileColumns.DATE_MODIFIED)
                        val type = fileFormat.substringBefore("/")
                        // DATE_MODIFIED is in seconds since the epoch, shown in the device time zone.
                        val createdDate = Instant.ofEpochSecond(dateCreated).atZone(ZoneId.systemDefault()).toLocalDateTime()
                            // The format is taken from the first dot in the name: "a.tar.gz" gives
                            // ".tar.gz", ".nomedia" gives ".nomedia", and a name with no dot gives
                            // "".
                            itemList.add(
                            StorageItemData(
                                name = fileName!!,
                                format = if ('.' in fileName) fileName.substring(fileName.indexOf('.')) else "",
                                lastModified = createdDate,
                                path = filePath!!,
                                isFile = true,
                                isDirectory = false,
                                size = sizeInBytes
                            )
                        )
                    }
                }
            } while (cursor.moveToNext())
    }
    return itemList
}

/**
 * Emits at most limit files, newest DATE_MODIFIED first, optionally filtered by path suffix, by
 * DATE_ADDED after timeFrom, and by size strictly above minFileSize. Conditions are joined with
 * AND. A timeFrom value is compared raw against DATE_ADDED, which MediaStore stores in seconds.
 */
@Suppress("unused")
fun Application.getRecentFilesFlow(
    formats: List<String>? = null,
    timeFrom: Long? = null,
    limit: Int = 3,
    minFileSize: Long? = null,
    showHidden: Boolean = true,
    delay: Long = 50
): Flow<StorageItemData> = flow {
    try {
        val projection = arrayOf(
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATE_ADDED
        )

        // Most recently modified first
        val sortExpression = "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"

        val contentUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Files.getContentUri("external")
        }

        val selection = mutableListOf<String>()
        val condition = formats?.joinToString(" OR ") { "_data LIKE '%$it'" }
        if (!formats.isNullOrEmpty())
            selection.add("($condition)")

        if (timeFrom != null) {
            Timber.d("getFilesByFormat timeCreated:$timeFrom")
            selection.add("(${MediaStore.Files.FileColumns.DATE_ADDED} > $timeFrom)")
        }

        // A negative minFileSize adds no size condition; zero still excludes empty files because
        // the test is strict.
        if (minFileSize != null && minFileSize >= 0L) {
            selection.add("(${MediaStore.Files.FileColumns.SIZE} > $minFileSize)")
        }

        contentResolver?.query(
            contentUri,
            projection,
            selection.joinToString(" AND "),
            null,
            sortExpression
        )?.use { cursor ->
            Timber.e(">> ${cursor.count}")
            var count = 0
            // The loop starts from the cursor's before-first position. Hidden rows skipped by
            // continue do not count, because count grows only after that check, and a limit of 0
            // emits nothing.
            while (cursor.moveToNext() && count < limit) {
                Timber.e(">> ${cursor.getStringValue(MediaStore.Files.FileColumns.DISPLAY_NAME)}")
                Timber.e(">> ${cursor.getStringValue(MediaStore.Files.FileColumns.DATE_MODIFIED)}")
                val fileName = cursor.getStringValue(MediaStore.Files.FileColumns.DISPLAY_NAME)
                if (!showHidden && fileName!!.startsWith(".")) continue
                val filePath = cursor.getStringValue(MediaStore.Files.FileColumns.DATA)
                count++
                val item = StorageItemData.fromFile(File(filePath))
                Timber.d("getRecentFilesFlow $item")
                emit(item)
                kotlinx.coroutines.delay(delay)
            }
        }
    } catch (e: Exception) {
    }
}

/**
 * Any exception from the archive checks counts as "not an archive", so one bad path cannot break
 * the sort.
 */
private fun isArchiveOrSplit(file: File): Boolean = runCatching {
    isArchiveFile(file.path) || isSplitArchiveFile(file.path)
}.getOrDefault(false)

/**
 * Lists the direct children of file that are readable, not in SYSTEM_PATHS, and not hidden unless
 * showHidden is set. It sorts them by the chosen key and order, and can move archives first. A
 * non-directory or unreadable directory yields an empty list.
 */
fun Application.listFiles(
    file: File,
    sortBy: FilterSort,
    order: FilterOrder = FilterOrder.Ascending,
    archiveFirst: Boolean = false,
    formats: List<String>? = null,
    timeFrom: LocalDateTime? = null,
    limit: Int = 3,
    minFileSize: Long? = null,
    showHidden: Boolean = true,
    @Suppress("UNUSED_PARAMETER")
    delay: Long = 0L
): List<File> {
    Timber.d("Application.listFiles ${file.path}")
    val sortComparator = when (sortBy) {
        FilterSort.Name -> if (order == FilterOrder.Ascending) {
            NameFileComparator.NAME_INSENSITIVE_COMPARATOR
        } else {
            NameFileComparator.NAME_INSENSITIVE_REVERSE
        }
        // A file whose timestamp cannot be read counts as 0, so it sorts as oldest when ascending
        // and last when descending.
        FilterSort.Date -> Comparator<File> { file1, file2 ->
            val m1 = runCatching { file1.lastModified() }.getOrDefault(0L)
            val m2 = runCatching { file2.lastModified() }.getOrDefault(0L)
            if (order == FilterOrder.Ascending) m1.compareTo(m2) else m2.compareTo(m1)
        }
        FilterSort.Type -> if (order == FilterOrder.Ascending) {
            ExtensionFileComparator.EXTENSION_INSENSITIVE_COMPARATOR
        } else {
            ExtensionFileComparator.EXTENSION_INSENSITIVE_REVERSE
        }
        FilterSort.Size -> if (order == FilterOrder.Ascending) {
            SizeFileComparator.SIZE_COMPARATOR
        } else {
            SizeFileComparator.SIZE_REVERSE
        }
    }

    // CompositeFileComparator uses the first non-zero result, so the directory comparator only
    // breaks ties left by the chosen key.
    val comparator = CompositeFileComparator(sortComparator, DirectoryFileComparator.DIRECTORY_COMPARATOR)
    // listFiles returns null for a non-directory or an I/O error; contents then stays null and the
    // result is an empty list.
    val contents = file.listFiles()
        ?.filter {
            runCatching {
                // Any exception while checking a child drops that child instead of failing the
                // listing.
                it.canRead() && (!it.isHidden || showHidden) && !SYSTEM_PATHS.contains(it.path)
            }.getOrDefault(false)
        }
        ?.toMutableList()

    try {
        // A failing sort is only logged, and the list keeps whatever order it was left in.
        comparator.sort(contents)
    } catch (e: Exception) {
        Timber.e(e, "Error sorting files")
    }

    if (archiveFirst && contents != null && contents.size > 1) {
        // Kotlin's sortWith is stable, so archives move ahead while keeping the comparator's order
        // within the archive and non-archive groups.
        contents.sortWith { a, b -> compareValues(isArchiveOrSplit(b), isArchiveOrSplit(a)) }
    }

    if (contents != null && contents.size > 1) {
        // The last stable pass puts every directory before every file. With archiveFirst, archives
        // therefore lead only among files, e.g. [b.zip, dir, c.txt] becomes [dir, b.zip, c.txt].
        contents.sortWith { a, b -> compareValues(b.isDirectory, a.isDirectory) }
    }

    return contents ?: emptyList()
}

/**
 * Reads the file in 8 KB chunks on the IO dispatcher. Returns null if MD5 is unavailable or the
 * read fails.
 */
suspend fun File.calculateMD5() : String? = withContext(Dispatchers.IO) {
    val digest = try {
        MessageDigest.getInstance("MD5")
    } catch (e: NoSuchAlgorithmException) {
        Timber.e(e)
        return@withContext null
    }

    try {
        FileInputStream(this@calculateMD5).use { fis ->
            val buffer = ByteArray(8192)
            var bytesRead: Int
            // read returns -1 at end of stream, which ends the loop; each chunk adds only the
            // bytesRead actually filled.
            while (fis.read(buffer).also { bytesRead = it } > 0) {
                digest.update(buffer, 0, bytesRead)
            }
        }
    } catch (e: IOException) {
        Timber.e(e)
        return@withContext null
    }

    // Convert the byte array into a hexadecimal string
    val md5Bytes = digest.digest()
    // %02x formats each signed byte as its unsigned value in two lowercase hex digits (-1 gives
    // "ff"), producing 32 characters for the 16-byte digest.
    md5Bytes.joinToString("") { byte -> "%02x".format(byte) }
}

// One MediaStore search by name and formats, collected into a list (sorted by name when sort is set).
suspend fun Context.searchFilesQueryArray(
    formats: List<String>, query: String, showHidden: Boolean, sort: Boolean
): List<StorageItemData> =
    getFilesFlow(this, formats, if (sort) FilterSort.Name else null, queryName = query, showHidden = showHidden, emitDelay = 0L).toList()
