/*
 * Room access to the ExtractWorkerItem table. Rows can be read once through suspend calls or
 * observed as LiveData, which emits again when the table changes. Rows can be removed by entity,
 * archive path, id or all at once.
 */
package app.worker.extract

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ExtractWorkerDao {
    @Query("SELECT * FROM ExtractWorkerItem")
    fun getAllLiveData(): LiveData<List<ExtractWorkerItem>>
    
    @Query("SELECT * FROM ExtractWorkerItem")
    suspend fun getAll(): List<ExtractWorkerItem>
    
    /**
     * With REPLACE, inserting an item whose key conflicts overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: ExtractWorkerItem)
    
    @Update
    suspend fun update(item: ExtractWorkerItem)
    
    @Delete
    suspend fun delete(item: ExtractWorkerItem)
    
    /**
     * Removes every row with that archive path, not just one.
     */
    @Query("DELETE FROM ExtractWorkerItem WHERE archiveFile = :archiveFile")
    suspend fun delete(archiveFile: String)
    
    @Query("DELETE FROM ExtractWorkerItem WHERE id = :id")
    suspend fun delete(id: Long)
    
    @Query("DELETE FROM ExtractWorkerItem")
    suspend fun deleteAll()
}
