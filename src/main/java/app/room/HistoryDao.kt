/*
 * Room data-access interface for the history table, with query bodies generated by Room. Both
 * getAll variants return rows newest first by time_created, and getCompressed and getExtracted
 * delegate to the typed getAll.
 */
package app.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface HistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: HistoryItem): Unit

    /**
     * Room binds :type as the ordinal int through Converters.
     */
    @Query("select * from history where type = :type order by time_created desc")
    suspend fun getAll(type: HistoryType): List<HistoryItem>

    @Query("select * from history order by time_created desc")
    suspend fun getAll(): List<HistoryItem>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(item: HistoryItem): Unit

    @Delete
    suspend fun delete(item: HistoryItem): Unit

    @Query("delete from history where path = :path")
    suspend fun delete(path: String): Unit

    /**
     * Substring match: value "zip" becomes the pattern '%zip%', and any % or _ inside value still
     * acts as a wildcard.
     */
    @Query("select * from history where path like '%' || :value || '%'")
    suspend fun search(value: String): List<HistoryItem>

    suspend fun getCompressed() = getAll(HistoryType.COMPRESS)

    suspend fun getExtracted() = getAll(HistoryType.EXTRACT)
}
