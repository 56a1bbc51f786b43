/*
 * Room entity for one history row holding a file's name, path, timestamp and whether it was
 * compressed or extracted. The companion builds rows from a StorageItemData or a File.
 */
package app.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.ui.extension.toLocalDateTime
import app.ui.screens.home.StorageItemData
import java.io.File
import java.time.LocalDateTime

@Entity(tableName = "history")
data class HistoryItem(
    @ColumnInfo(name = "name")
    var name: String = "",

    @ColumnInfo(name = "path")
    var path: String = "",

    @ColumnInfo(name = "time_created")
    var timeCreated: LocalDateTime = LocalDateTime.now(),

    @ColumnInfo(name = "type")
    var type: HistoryType = HistoryType.COMPRESS
) {
    @PrimaryKey(true)
    var id: Long = 0

    companion object {
        fun fromStorageItemData(value: StorageItemData, type: HistoryType = HistoryType.COMPRESS) =
            HistoryItem(value.name, value.path, value.lastModified, type)

        fun fromFile(file: File, type: HistoryType = HistoryType.COMPRESS): HistoryItem =
            file.run { HistoryItem(name, path, lastModified().toLocalDateTime(), type) }
    }
}
