/*
 * Room database that exposes the DAOs for extract worker records and history.
 */
package app

import androidx.room.RoomDatabase
import app.room.HistoryDao
import app.worker.extract.ExtractWorkerDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun extractDao(): ExtractWorkerDao
    abstract fun historyDao(): HistoryDao
}
