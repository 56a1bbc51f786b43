package app.ui.extension

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Epoch milliseconds (as File.lastModified gives them) in the device's time zone.
 */
fun Long.toLocalDateTime(): LocalDateTime =
    LocalDateTime.ofInstant(Instant.ofEpochMilli(this), ZoneId.systemDefault())
