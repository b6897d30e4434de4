/*
 * Helpers for fine-level task logging through TaskRunner's logger, and for rendering nanosecond
 * durations as short fixed-width text.
 */
package app.task

import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner

fun Task.log(queue: TaskQueue, message: String) {
    logMessage(queue, message)
}


/** Formats a nanosecond duration, rounded to s, ms or µs, right-aligned to six characters. */
fun formatDuration(ns: Long): String {
    // Adding or subtracting half a unit makes the integer division round half away from zero.
    // Values that would round to 1000 move to the next unit. For example, 1_234_567 ns gives "  1
    // ms" and -1_500 ns gives " -2 µs".
    val s = StringBuilder()
    if (ns <= -999_500_000) {
        s.append((ns - 500_000_000) / 1_000_000_000).append(" s ")
    } else if (ns <= -999_500) {
        s.append((ns - 500_000) / 1_000_000).append(" ms")
    } else if (ns <= 0) {
        s.append((ns - 500) / 1_000).append(" µs")
    } else if (ns < 999_500) {
        s.append((ns + 500) / 1_000).append(" µs")
    } else if (ns < 999_500_000) {
        s.append((ns + 500_000) / 1_000_000).append(" ms")
    } else {
        s.append((ns + 500_000_000) / 1_000_000_000).append(" s ")
    }
    return String.format("%6s", s.toString())
}

private fun Task.logMessage(queue: TaskQueue, message: String) {
    // Pads the message to 22 characters so that task names line up after the queue.
    TaskRunner.logger.fine("$queue ${String.format("%-22s", message)}: $name")
}
