/*
 * Orders items by size ascending, so the smallest comes first.
 */
package app.file

import app.ui.screens.home.StorageItemData

class BySizeComparator : Comparator<StorageItemData> {
    override fun compare(o1: StorageItemData, o2: StorageItemData) = compareValues(o1.size, o2.size)
}
