package app.util

/** The hour in "HH", 0 to 23; throws for anything else. */
fun String.parseHour(): Int = trim().toInt().also { require(it in 0..23) }

/** The minute in "mm", 0 to 59; throws for anything else. */
fun String.parseMinute(): Int = trim().toInt().also { require(it in 0..59) }
