/*
 * Orders items by lastModified ascending, so the smallest value comes first.
 */
package app.file

import app.ui.screens.home.StorageItemData

class ByLastModifiedComparator : Comparator<StorageItemData> {
    override fun compare(o1: StorageItemData, o2: StorageItemData) = compareValues(o1.lastModified, o2.lastModified)
}
