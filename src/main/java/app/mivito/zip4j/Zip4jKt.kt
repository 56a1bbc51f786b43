@file:JvmName("Zip4jKt")

package app.mivito.zip4j

import app.ui.screens.home.StorageItemData

import net.lingala.zip4j.model.FileHeader

import timber.log.Timber

fun FileHeader.toStorageItemData(): StorageItemData {
    Timber.d("FileHeader.toStorageItemData ${this}")
    return StorageItemData(
        fileName = fileName,
        extension = if (!isDirectory && fileName.indexOf('.')>=0) fileName.substring(fileName.indexOf('.')) else "",
        isSelected = false,
        compressedSize = uncompressedSize,
        path = fileName,
        isSelectable = !isDirectory,
        isFolder = isDirectory,
    )
}
