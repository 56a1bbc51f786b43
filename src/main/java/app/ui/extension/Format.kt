package app.ui.extension

import java.time.Instant
import java.time.LocalDateTime
import java.util.TimeZone

fun isZipFile(path: String): Boolean = path.endsWith(".zip", ignoreCase = true)

// Epoch millis in the default zone, as StorageItemData.fromFile reads lastModified.
fun Long.toLocalDateTime(): LocalDateTime =
    LocalDateTime.ofInstant(Instant.ofEpochMilli(this), TimeZone.getDefault().toZoneId())
