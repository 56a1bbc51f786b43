/*
 * Orders items by name, ignoring case; for example "apple" precedes "Banana".
 */
package app.file

import app.ui.screens.home.StorageItemData

class ByNameComparator : Comparator<StorageItemData> {
    override fun compare(o1: StorageItemData, o2: StorageItemData) = compareValues(o1.name.uppercase(), o2.name.uppercase())
}
