package app.file

import app.ui.extension.isArchiveFile
import app.ui.screens.home.StorageItemData

// Descending order: archives come before other items.
class ArchivesFirstComparator : Comparator<StorageItemData> {
    /**
     * Returns 0 when both or neither are archives, leaving their order to other comparators.
     */
    override fun compare(o1: StorageItemData, o2: StorageItemData) =
        compareValues(o2.format.isArchiveFile(), o1.format.isArchiveFile())
}
