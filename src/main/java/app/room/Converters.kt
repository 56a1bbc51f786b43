/*
 * Maps values Room cannot store directly to column values and back: HistoryType to its ordinal
 * int, LocalDateTime to ISO-8601 text, and string lists to JSON text through Gson.
 */
package app.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.time.LocalDateTime

class Converters {
    @TypeConverter
    fun toHistoryType(value: Int): HistoryType = HistoryType.values()[value]

    @TypeConverter
    fun fromHistoryType(value: HistoryType): Int = value.ordinal

    @TypeConverter
    fun toDate(dateString: String?): LocalDateTime? = dateString?.run(LocalDateTime::parse)

    @TypeConverter
    fun toDateString(date: LocalDateTime?): String? = date?.toString()

    @TypeConverter
    fun fromString(value: String?): List<String> = with(Gson()) {
        fromJson(value, object : TypeToken<List<String>>() {}.type)
    }

    @TypeConverter
    fun fromArrayList(list: List<String>?): String = Gson().toJson(list)
}
