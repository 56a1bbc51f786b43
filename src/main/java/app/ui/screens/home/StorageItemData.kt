/*
 * Describes one file or directory shown on the home screen. fromFile reads the name, extension,
 * absolute path, modification time, child count and size from a java.io.File into a value that
 * does not change. Directories get an empty format and a size of zero, and selection starts out
 * false.
 */
package app.ui.screens.home

import java.io.File
import java.time.Instant
import java.time.LocalDateTime
import java.util.TimeZone

data class StorageItemData(
    val name: String,
    val format: String,
    val isSelected: Boolean = false,
    val lastModified: LocalDateTime = LocalDateTime.now(),
    val itemsCount: Int = 0,
    val path: String,
    val isFile: Boolean,
    val isDirectory: Boolean,
    val size: Long = 0L
) {
    companion object {
        fun fromFile(file: File): StorageItemData {

            // Extension starts at the first dot of the file name
            val format = if(!file.isDirectory) file.name.let {
                // For "archive.tar.gz" the format is ".tar.gz" with the dot kept, and "README"
                // gives "".
                if(it.indexOf('.') < 0) ""
                else file.name.substring(file.name.indexOf('.'))
            } else ""

            val fileSize = if(!file.isDirectory) file.length() else 0L

            // The epoch milliseconds are turned into local time using the default zone.
            // listFiles() returns null when it cannot list, so that case falls back to zero
            // children.
            return StorageItemData(
                name = file.name,
                format = format,
                path = file.absolutePath,
                lastModified = LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(file.lastModified()),
                    TimeZone.getDefault().toZoneId()),
                isFile = file.isFile,
                isDirectory = file.isDirectory,
                itemsCount = if(!file.isFile) file.listFiles()?.size ?: 0 else 0,
                size = fileSize
            )
        }
    }
}
