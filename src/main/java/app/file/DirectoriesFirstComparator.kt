package app.file

import app.ui.screens.home.StorageItemData

// Descending order: directories come before files.
class DirectoriesFirstComparator : Comparator<StorageItemData> {
    /**
     * With false < true, the swapped arguments put isDirectory = true first.
     */
    override fun compare(o1: StorageItemData, o2: StorageItemData) = compareValues(o2.isDirectory, o1.isDirectory)
}
