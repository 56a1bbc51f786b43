package app.worker.extract

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import app.room.Converters

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class ExtractWorkerDao_Impl(
  __db: RoomDatabase,
) : ExtractWorkerDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfExtractWorkerItem: EntityInsertAdapter<ExtractWorkerItem>

  private val __converters: Converters = Converters()

  private val __deleteAdapterOfExtractWorkerItem: EntityDeleteOrUpdateAdapter<ExtractWorkerItem>

  private val __updateAdapterOfExtractWorkerItem: EntityDeleteOrUpdateAdapter<ExtractWorkerItem>
  init {
    this.__db = __db
    this.__insertAdapterOfExtractWorkerItem = object : EntityInsertAdapter<ExtractWorkerItem>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `ExtractWorkerItem` (`archiveFile`,`uri`,`folder`,`password`,`extractFiles`,`targetLocation`,`requestPassword`,`incorrectPassword`,`isError`,`errorMessage`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0))"

      protected override fun bind(statement: SQLiteStatement, entity: ExtractWorkerItem) {
        __bind(statement, entity)
        statement.bindLong(11, entity.id)
      }
    }
    this.__deleteAdapterOfExtractWorkerItem = object :
        EntityDeleteOrUpdateAdapter<ExtractWorkerItem>() {
      protected override fun createQuery(): String = "DELETE FROM `ExtractWorkerItem` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ExtractWorkerItem) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfExtractWorkerItem = object :
        EntityDeleteOrUpdateAdapter<ExtractWorkerItem>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `ExtractWorkerItem` SET `archiveFile` = ?,`uri` = ?,`folder` = ?,`password` = ?,`extractFiles` = ?,`targetLocation` = ?,`requestPassword` = ?,`incorrectPassword` = ?,`isError` = ?,`errorMessage` = ?,`id` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ExtractWorkerItem) {
        __bind(statement, entity)
        statement.bindLong(11, entity.id)
        statement.bindLong(12, entity.id)
      }
    }
  }

  /**
   * Binds the ten columns before id, in table order.
   */
  private fun __bind(statement: SQLiteStatement, entity: ExtractWorkerItem) {
    statement.bindText(1, entity.archiveFile)
    entity.uri?.let { statement.bindText(2, it) } ?: statement.bindNull(2)
    statement.bindText(3, entity.folder)
    entity.password?.let { statement.bindText(4, it) } ?: statement.bindNull(4)
    statement.bindText(5, __converters.fromArrayList(entity.extractFiles))
    statement.bindText(6, entity.targetLocation)
    statement.bindLong(7, if (entity.requestPassword) 1L else 0L)
    statement.bindLong(8, if (entity.incorrectPassword) 1L else 0L)
    statement.bindLong(9, if (entity.isError) 1L else 0L)
    entity.errorMessage?.let { statement.bindText(10, it) } ?: statement.bindNull(10)
  }

  public override suspend fun insert(item: ExtractWorkerItem): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfExtractWorkerItem.insert(_connection, item)
  }

  public override suspend fun update(item: ExtractWorkerItem): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfExtractWorkerItem.handle(_connection, item)
  }

  public override suspend fun delete(item: ExtractWorkerItem): Unit = performSuspending(__db,
      false, true) { _connection ->
    __deleteAdapterOfExtractWorkerItem.handle(_connection, item)
  }

  public override fun getAllLiveData(): LiveData<List<ExtractWorkerItem>> {
    val _sql: String = "SELECT * FROM ExtractWorkerItem"
    // The tracker re-runs the query whenever ExtractWorkerItem changes while the LiveData is
    // observed.
    return __db.invalidationTracker.createLiveData(arrayOf("ExtractWorkerItem"), false) {
        _connection ->
      __query(_connection, _sql)
    }
  }

  public override suspend fun getAll(): List<ExtractWorkerItem> {
    val _sql: String = "SELECT * FROM ExtractWorkerItem"
    return performSuspending(__db, true, false) { _connection ->
      __query(_connection, _sql)
    }
  }

  public override suspend fun delete(archiveFile: String): Unit =
      __execute("DELETE FROM ExtractWorkerItem WHERE archiveFile = ?") { it.bindText(1, archiveFile) }

  public override suspend fun delete(id: Long): Unit =
      __execute("DELETE FROM ExtractWorkerItem WHERE id = ?") { it.bindLong(1, id) }

  public override suspend fun deleteAll(): Unit = __execute("DELETE FROM ExtractWorkerItem") {}

  private suspend fun __execute(_sql: String, bind: (SQLiteStatement) -> Unit): Unit =
      performSuspending(__db, false, true) { _connection ->
    _connection.prepare(_sql).use { bind(it); it.step() }
  }

  private fun __query(_connection: SQLiteConnection, _sql: String): List<ExtractWorkerItem> {
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfArchiveFile: Int = getColumnIndexOrThrow(_stmt, "archiveFile")
      val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "uri")
      val _columnIndexOfFolder: Int = getColumnIndexOrThrow(_stmt, "folder")
      val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
      val _columnIndexOfExtractFiles: Int = getColumnIndexOrThrow(_stmt, "extractFiles")
      val _columnIndexOfTargetLocation: Int = getColumnIndexOrThrow(_stmt, "targetLocation")
      val _columnIndexOfRequestPassword: Int = getColumnIndexOrThrow(_stmt, "requestPassword")
      val _columnIndexOfIncorrectPassword: Int = getColumnIndexOrThrow(_stmt, "incorrectPassword")
      val _columnIndexOfIsError: Int = getColumnIndexOrThrow(_stmt, "isError")
      val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "errorMessage")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _result: MutableList<ExtractWorkerItem> = mutableListOf()
      fun text(index: Int): String? = if (_stmt.isNull(index)) null else _stmt.getText(index)
      while (_stmt.step()) {
        val _item = ExtractWorkerItem(_stmt.getText(_columnIndexOfArchiveFile),
            text(_columnIndexOfUri), _stmt.getText(_columnIndexOfFolder),
            text(_columnIndexOfPassword), __converters.fromString(text(_columnIndexOfExtractFiles)),
            _stmt.getText(_columnIndexOfTargetLocation),
            _stmt.getLong(_columnIndexOfRequestPassword).toInt() != 0,
            _stmt.getLong(_columnIndexOfIncorrectPassword).toInt() != 0,
            _stmt.getLong(_columnIndexOfIsError).toInt() != 0, text(_columnIndexOfErrorMessage))
        _item.id = _stmt.getLong(_columnIndexOfId)
        _result.add(_item)
      }
      return _result
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
