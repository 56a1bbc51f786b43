/*
 * Implements the history DAO over Room's SQLite driver. Writes go through two statement adapters
 * built in init. Reads share __query, which prepares the SQL, lets the caller bind parameters and
 * maps the rows with __readAll. Dates and the type enum pass through one Converters instance in
 * both directions, so the stored text and integer codes must be ones that converter can read back.
 * Every call runs inside performSuspending: reads run read-only without a transaction, and writes
 * run in a transaction.
 */
package app.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class HistoryDao_Impl(
  __db: RoomDatabase,
) : HistoryDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfHistoryItem: EntityInsertAdapter<HistoryItem>

  private val __converters: Converters = Converters()

  private val __deleteAdapterOfHistoryItem: EntityDeleteOrUpdateAdapter<HistoryItem>
  init {
    this.__db = __db
    this.__insertAdapterOfHistoryItem = object : EntityInsertAdapter<HistoryItem>() {
      // nullif(?, 0) turns the unsaved id 0 into null, so SQLite assigns the next row id.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `history` (`name`,`path`,`time_created`,`type`,`id`) VALUES (?,?,?,?,nullif(?, 0))"

      protected override fun bind(statement: SQLiteStatement, entity: HistoryItem) {
        statement.bindText(1, entity.name)
        statement.bindText(2, entity.path)
        val _tmp: String? = __converters.toDateString(entity.timeCreated)
        if (_tmp == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmp)
        }
        statement.bindLong(4, __converters.fromHistoryType(entity.type).toLong())
        // Because the statement is INSERT OR REPLACE, a nonzero id overwrites the stored row that
        // has that id, which is what lets update reuse this adapter.
        statement.bindLong(5, entity.id)
      }
    }
    this.__deleteAdapterOfHistoryItem = object : EntityDeleteOrUpdateAdapter<HistoryItem>() {
      protected override fun createQuery(): String = "DELETE FROM `history` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: HistoryItem) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  public override suspend fun insert(item: HistoryItem): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfHistoryItem.insert(_connection, item)
  }

  /**
   * An item with a nonzero id rewrites its existing row, but an item whose id is still 0 is
   * inserted as a new row instead of updating anything.
   */
  public override suspend fun update(item: HistoryItem): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfHistoryItem.insert(_connection, item)
  }

  public override suspend fun delete(item: HistoryItem): Unit = performSuspending(__db, false,
      true) { _connection ->
    __deleteAdapterOfHistoryItem.handle(_connection, item)
  }

  public override suspend fun getAll(type: HistoryType): List<HistoryItem> =
      __query("select * from history where type = ? order by time_created desc") {
    it.bindLong(1, __converters.fromHistoryType(type).toLong())
  }

  public override suspend fun getAll(): List<HistoryItem> =
      __query("select * from history order by time_created desc") {}

  /**
   * Matches on path rather than id, so one statement removes every history row with exactly this
   * path.
   */
  public override suspend fun delete(path: String): Unit = performSuspending(__db, false, true) {
      _connection ->
    _connection.prepare("delete from history where path = ?").use { it.bindText(1, path); it.step() }
  }

  /**
   * The value is bound as a parameter and wrapped in % on both sides, so it matches anywhere in
   * the path; any % or _ inside it still act as LIKE wildcards. Unlike getAll, the results come
   * back unordered.
   */
  public override suspend fun search(value: String): List<HistoryItem> =
      __query("select * from history where path like '%' || ? || '%'") { it.bindText(1, value) }

  private suspend fun __query(_sql: String, bind: (SQLiteStatement) -> Unit): List<HistoryItem> =
      performSuspending(__db, true, false) { _connection ->
    _connection.prepare(_sql).use { bind(it); __readAll(it) }
  }

  /**
   * Steps through every row of a `select *` on history.
   */
  private fun __readAll(_stmt: SQLiteStatement): List<HistoryItem> {
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
    val _columnIndexOfTimeCreated: Int = getColumnIndexOrThrow(_stmt, "time_created")
    val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _result: MutableList<HistoryItem> = mutableListOf()
    while (_stmt.step()) {
      val _tmp: String? = if (_stmt.isNull(_columnIndexOfTimeCreated)) null else
          _stmt.getText(_columnIndexOfTimeCreated)
      // A row whose stored date converts to null aborts the whole read with an
      // IllegalStateException, because timeCreated cannot hold null.
      val _tmpTimeCreated = __converters.toDate(_tmp)
          ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
      val _item = HistoryItem(_stmt.getText(_columnIndexOfName), _stmt.getText(_columnIndexOfPath),
          _tmpTimeCreated, __converters.toHistoryType(_stmt.getLong(_columnIndexOfType).toInt()))
      // id is assigned after construction, because HistoryItem takes it as a mutable property
      // rather than as a constructor argument.
      _item.id = _stmt.getLong(_columnIndexOfId)
      _result.add(_item)
    }
    return _result
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
