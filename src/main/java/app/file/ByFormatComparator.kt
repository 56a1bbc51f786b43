/*
 * Orders items by format text, ignoring case by comparing uppercase forms.
 */
package app.file

import app.ui.screens.home.StorageItemData

class ByFormatComparator : Comparator<StorageItemData> {
    override fun compare(o1: StorageItemData, o2: StorageItemData) = compareValues(o1.format.uppercase(), o2.format.uppercase())
}
