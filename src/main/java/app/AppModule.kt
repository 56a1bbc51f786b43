/*
 * Hilt module in the singleton component that builds the app's shared services. One Room database
 * is created for the component, and both DAOs are read from it. ExtractService gets the extract
 * DAO plus an injected WorkManager. ArchiveManager gets the single ZipManager instance. The other
 * services are built with no dependencies.
 */
package app

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.room.Room
import androidx.work.WorkManager
import app.mivito.ArchiveManager
import app.mivito.old.ZipManager
import app.file.SelectionService
import app.pref.ArchiverPreferences
import app.room.HistoryDao
import app.ui.screens.home.DriveManager
import app.worker.extract.ExtractService
import app.worker.extract.ExtractWorkerDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class AppModule {

    /**
     * Singleton scope means every DAO below comes from this same database instance; the string is
     * the database file name.
     */
    @Provides @Singleton
    fun provideAppDatabase(@ApplicationContext appContext: Context): AppDatabase =
        Room.databaseBuilder(
            appContext,
            AppDatabase::class.java,
            "ArchiveManager"
        ).build()

    /**
     * Unscoped, so each injection calls historyDao() again, but always on the one singleton
     * database.
     */
    @Provides
    fun provideHistoryDao(appDatabase: AppDatabase): HistoryDao = appDatabase.historyDao()

    @Provides
    fun provideExtractWorkerDao(appDatabase: AppDatabase): ExtractWorkerDao = appDatabase.extractDao()

    @Provides @Singleton
    fun providesDriveManager(): DriveManager = DriveManager()

    @Provides @Singleton
    fun providesArchiverPreferences(
        dataStore: DataStore<Preferences>
    ): ArchiverPreferences = ArchiverPreferences(dataStore)

    @Provides @Singleton
    fun providesExtractService(
        extractWorkerDao: ExtractWorkerDao,
        workManager: WorkManager
    ): ExtractService = ExtractService(extractWorkerDao, workManager)

    @Provides @Singleton
    fun providesSelectionService(): SelectionService = SelectionService()

    @Provides @Singleton
    fun providesZipManager(): ZipManager = ZipManager()

    @Provides @Singleton
    fun providesArchiveManager(zipManager: ZipManager): ArchiveManager = ArchiveManager(zipManager)

}
