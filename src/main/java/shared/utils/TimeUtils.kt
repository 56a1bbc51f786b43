/*
 * Formats non-negative second counts as zero-padded clock text, returning an empty string for
 * negative input. It also finds dates within the Monday-based week of a given date.
 */
package shared.utils

import java.util.Calendar
import java.util.Date

fun getTimeHourMinSecText(totalSeconds: Int): String {
    if (totalSeconds < 0) {
        return ""
    }
    // Example: 3725 gives 62 minutes and 1 hour, leaving 2 minutes and 5 seconds, so the result is
    // "01:02:05"; hours above 99 keep all their digits.
    val minutes = totalSeconds / 60
    val hours = minutes / 60
    val hoursText = if (hours >= 10) hours.toString() else "0$hours"
    val minutesText =
        if (minutes - hours * 60 >= 10) (minutes - hours * 60).toString() else "0${minutes - hours * 60}"
    val secondsText =
        if (totalSeconds - (minutes - hours * 60) * 60 - hours * 3600 >= 10) (totalSeconds - (minutes - hours * 60) * 60 - hours * 3600).toString() else "0${totalSeconds - (minutes - hours * 60) * 60 - hours * 3600}"
    return "$hoursText:$minutesText:$secondsText"
}

fun getTimeMinSecText(totalSeconds: Int): String {
    if (totalSeconds < 0) {
        return ""
    }
    // Example: 125 gives "02:05". Minutes are not capped, so 3600 gives "60:00".
    val minutes = totalSeconds / 60
    val minutesText = if (minutes >= 10) minutes.toString() else "0$minutes"
    val secondsText = if (totalSeconds - minutes * 60 >= 10) (totalSeconds - minutes * 60).toString() else "0${totalSeconds - minutes * 60}"
    return "$minutesText:$secondsText"
}

/**
 * Starts from the current date and time.
 */
fun dayInWeek(dayInWeek: Int = 0): Date {
    return Date().dayInWeek(dayInWeek)
}

fun Date.dayInWeek(dayInWeek: Int = 0): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    // DAY_OF_WEEK is 1 for Sunday and 2 for Monday, so a Wednesday (4) steps back 2 days to
    // Monday. A Sunday steps forward 1 day to the next Monday. The time of day is kept.
    calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - 2))
    // An offset of 0 keeps that Monday and 6 gives the Sunday after it.
    calendar.add(Calendar.DAY_OF_MONTH, dayInWeek)
    return calendar.time
}
