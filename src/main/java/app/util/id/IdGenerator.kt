package app.util.id

import kotlin.random.Random

/**
 * Process-wide singleton, so every caller draws from one shared random sequence.
 */
object IdGenerator {
    private val random = Random(System.currentTimeMillis())

    /**
     * Generates a time-sortable ID using the system's current time and a random number.
     */
    fun generateId(module: String): String {
        val timestamp = System.currentTimeMillis() // Time-sortable

        // 动态生成一个 4 位的随机数 (0000 to 9999)
        val randomNumber = random.nextInt(10000)

        // Unknown modules fall back to "99". Example: timestamp 1234, "notes", random 42 gives
        // "1234050042". IDs from the same millisecond order only by their random part.
        val moduleNumber = when (module) {
            "agendas" -> "01"
            "habits" -> "02"
            "birthdays" -> "03"
            "images" -> "04"
            "notes" -> "05"
            "notes_dirs" -> "06"
            "pomodoros" -> "07"
            "records" -> "08"
            else -> "99" // 默认代码
        }

        // Concatenate time, module code, and random number
        return "%d%s%04d".format(timestamp, moduleNumber, randomNumber)
    }
}
