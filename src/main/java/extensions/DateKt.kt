/*
 * Turns epoch-second timestamps into local dates and 24-hour time strings in the device time zone,
 * and labels a date either as Today or by weekday name.
 */
package extensions

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

/**
 * Input is seconds since the epoch, not milliseconds.
 */
fun Long.longToLocalDate(): LocalDate =
    Instant
        .ofEpochSecond(this)
        .atZone(ZoneId.systemDefault())
        .toLocalDate()

fun Long.toTimeString(): String = LocalDateTime
    .ofInstant(Instant.ofEpochSecond(this), ZoneId.systemDefault())
    .format(DateTimeFormatter.ofPattern("HH:mm"))

fun LocalDate.toRelativeDateString(): String {
    val today = LocalDate.now(ZoneId.systemDefault())
    val prefix = if (this.isEqual(today)) {
        "Today"
    } else {
        this.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())
            .capitalize(Locale.ROOT)
    }
    val datePart =
        this.format(DateTimeFormatter.ofPattern("dd MMMM"))
    // Result is the prefix, a bullet, then a two-digit day and the full month name.
    return "$prefix • $datePart"
}
