/*
 * Maps a zip4j entry header to the StorageItemData shown in archive listings.
 */
@file:JvmName("Zip4jKt")

package app.mivito.zip4j

import app.ui.screens.home.StorageItemData

import net.lingala.zip4j.model.FileHeader

import timber.log.Timber

fun FileHeader.toStorageItemData(): StorageItemData {
    Timber.d("FileHeader.toStorageItemData ${this}")
    // The format starts at the first dot of the last path segment, so "docs/a.tar.gz" gives
    // ".tar.gz"; folders and names without a dot give an empty string.
    return StorageItemData(
        name = fileName,
        format = fileName.substringAfterLast('/').let { n -> if (!isDirectory && n.indexOf('.')>=0) n.substring(n.indexOf('.')) else "" },
        isSelected = false,
        size = uncompressedSize,
        path = fileName,
        isFile = !isDirectory,
        isDirectory = isDirectory,
    )
}
