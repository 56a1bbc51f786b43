/*
 * Supplies the concrete Room database for two tables, history and ExtractWorkerItem: it creates
 * and drops them, checks on open that their on-disk shape matches the expected columns, and hands
 * out the two DAOs. Room calls the open delegate's hooks around creation, migration and opening.
 * Its onOpen starts the invalidation tracker built in createInvalidationTracker, so changes to
 * either table can be observed. Each DAO is built once per database instance, on first request,
 * and then shared. No auto-migrations or migration specs are declared.
 */
package app

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

import app.room.HistoryDao
import app.room.HistoryDao_Impl
import app.worker.extract.ExtractWorkerDao
import app.worker.extract.ExtractWorkerDao_Impl

import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy mode is synchronized, so concurrent first calls to historyDao() still
   * create a single HistoryDao_Impl bound to this database.
   */
  private val _historyDao: Lazy<HistoryDao> = lazy {
    HistoryDao_Impl(this)
  }

  /**
   * Same single, on-demand construction as the history DAO, used by extractDao().
   */
  private val _extractWorkerDao: Lazy<ExtractWorkerDao> = lazy {
    ExtractWorkerDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 1. The first hash must equal the value inserted into room_master_table in
    // createAllTables, because Room compares the stored hash against it when opening an existing
    // file.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "02ff7ad6d6d3ca3d97f8e05f0dc83224", "5229ef34a4cad8a53ba9e550aca4df54") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Column names, types and nullability here must match what onValidateSchema expects, or
        // opening fails validation. AUTOINCREMENT means ids of deleted rows are not handed out
        // again.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `history` (`name` TEXT NOT NULL, `path` TEXT NOT NULL, `time_created` TEXT NOT NULL, `type` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // The nullable columns here (uri, password, extractFiles, errorMessage) are exactly the
        // ones declared with notNull false in onValidateSchema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ExtractWorkerItem` (`archiveFile` TEXT NOT NULL, `uri` TEXT, `folder` TEXT NOT NULL, `password` TEXT, `extractFiles` TEXT, `targetLocation` TEXT NOT NULL, `requestPassword` INTEGER NOT NULL, `incorrectPassword` INTEGER NOT NULL, `isError` INTEGER NOT NULL, `errorMessage` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id 42 with INSERT OR REPLACE keeps room_master_table at one row, so running
        // this again overwrites the hash instead of adding a second row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '02ff7ad6d6d3ca3d97f8e05f0dc83224')")
      }

      // Only the entity tables are dropped. room_master_table stays, and its row is overwritten
      // when createAllTables runs again.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `history`")
        connection.execSQL("DROP TABLE IF EXISTS `ExtractWorkerItem`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Without this call the tracker is not set up on the connection, and observers of history or
      // ExtractWorkerItem would not be notified of changes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration touches the schema.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Each table follows the same pattern: build the expected TableInfo, read the actual one
      // from the connection, and compare them. The first mismatch returns false with an
      // Expected/Found message. For example, if uri were NOT NULL on disk, its notNull flag would
      // differ and the check would fail on ExtractWorkerItem. True is returned only when both
      // tables match.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsHistory.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("path", TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("time_created", TableInfo.Column("time_created", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Primary-key position 1 makes id the only key column. The other columns use 0, meaning
        // they are not part of the key.
        _columnsHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // These empty sets declare that the history table has no foreign keys or indices.
        val _foreignKeysHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHistory: TableInfo = TableInfo("history", _columnsHistory, _foreignKeysHistory,
            _indicesHistory)
        val _existingHistory: TableInfo = read(connection, "history")
        // trimMargin strips everything up to the leading bar on each line, so the message reads as
        // table name, Expected, then Found.
        if (!_infoHistory.equals(_existingHistory)) {
          return ValidationResult(false, """
              |history(app.room.HistoryItem).
              | Expected:
              |""".trimMargin() + _infoHistory + """
              |
              | Found:
              |""".trimMargin() + _existingHistory)
        }
        // ExtractWorkerItem is checked only after history has matched.
        val _columnsExtract: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsExtract.put("archiveFile", TableInfo.Column("archiveFile", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExtract.put("uri", TableInfo.Column("uri", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExtract.put("folder", TableInfo.Column("folder", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExtract.put("password", TableInfo.Column("password", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExtract.put("extractFiles", TableInfo.Column("extractFiles", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExtract.put("targetLocation", TableInfo.Column("targetLocation", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExtract.put("requestPassword", TableInfo.Column("requestPassword", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExtract.put("incorrectPassword", TableInfo.Column("incorrectPassword", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExtract.put("isError", TableInfo.Column("isError", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExtract.put("errorMessage", TableInfo.Column("errorMessage", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExtract.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // This table also declares no foreign keys or indices.
        val _foreignKeysExtract: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesExtract: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoExtract: TableInfo = TableInfo("ExtractWorkerItem", _columnsExtract, _foreignKeysExtract,
            _indicesExtract)
        val _existingExtract: TableInfo = read(connection, "ExtractWorkerItem")
        if (!_infoExtract.equals(_existingExtract)) {
          return ValidationResult(false, """
              |ExtractWorkerItem(app.worker.extract.ExtractWorkerItem).
              | Expected:
              |""".trimMargin() + _infoExtract + """
              |
              | Found:
              |""".trimMargin() + _existingExtract)
        }
        // Reached only when neither table mismatched.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // The shadow-table and view maps are empty, so the tracker maps no extra tables and watches
    // only the two names passed below.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "history", "ExtractWorkerItem")
  }

  public override fun clearAllTables() {
    // The false flag tells Room there are no foreign keys to handle while clearing. Rows in both
    // tables are deleted, but the tables themselves stay.
    super.performClear(false, "history", "ExtractWorkerItem")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports as required.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(HistoryDao::class, HistoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ExtractWorkerDao::class, ExtractWorkerDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // The set is empty because no auto-migration specs are used.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // The list is empty, so any schema change would need migrations supplied by other means.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the shared HistoryDao, creating it on the first call.
   */
  public override fun historyDao(): HistoryDao = _historyDao.value

  /**
   * Returns the shared ExtractWorkerDao, creating it on the first call.
   */
  public override fun extractDao(): ExtractWorkerDao = _extractWorkerDao.value
}
