package app.file

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.ui.extension.isArchiveFile
import app.ui.screens.home.StorageItemData
import app.utils.FilterOrder
import app.utils.FilterSort
import timber.log.Timber
import java.util.Locale

fun List<StorageItemData>.isAllItemsSelected(): Boolean {
    // An empty list never counts as all selected.
    return this.isNotEmpty() && this.all { it.isSelected }
}

fun SnapshotStateList<StorageItemData>.setAllSelection(isSelected: Boolean) {
    for (i in 0 until size) {
        this[i] = this[i].copy(isSelected = isSelected)
    }

    this.forEachIndexed { index, item ->
        this[index] = item.copy(isSelected = isSelected)
    }
}

fun SnapshotStateList<StorageItemData>.itemSelectionChanged(item: StorageItemData): StorageItemData {
    // indexOf matches by data-class equality; an item not in the list gives -1 and the assignment
    // throws.
    val index = this.indexOf(item)
    this[index] = item.copy(isSelected = !item.isSelected)
    return this[index]
}

fun SnapshotStateList<StorageItemData>.sort(
    sortBy: FilterSort,
    order: FilterOrder = FilterOrder.Ascending,
    archiveFirst: Boolean = false,
) {
    Timber.d("SnapshotStateList sort archiveFirst:$archiveFirst")

    when (order) {
        FilterOrder.Ascending -> {
            when (sortBy) {
                // Locale.ROOT uppercasing makes ordering case-insensitive and the same on every
                // device locale.
                FilterSort.Name -> sortBy { it.name.uppercase(Locale.ROOT) }
                FilterSort.Size -> sortBy { it.size }
                FilterSort.Type -> sortBy { it.format.uppercase(Locale.ROOT) }
                FilterSort.Date -> sortBy { it.lastModified }
            }
        }

        FilterOrder.Descending -> {
            when (sortBy) {
                FilterSort.Name -> sortByDescending { it.name.uppercase(Locale.ROOT) }
                FilterSort.Size -> sortByDescending { it.size }
                FilterSort.Type -> sortByDescending { it.format.uppercase(Locale.ROOT) }
                FilterSort.Date -> sortByDescending { it.lastModified }
            }
        }
    }

    // Stable sorts: archives, then directories, are moved to the front
    if (archiveFirst) {
        // Descending on a Boolean puts true first.
        sortByDescending {
            it.format.isArchiveFile()
        }
    }
    sortByDescending {
        it.isDirectory
    }
}
