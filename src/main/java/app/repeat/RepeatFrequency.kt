/*
 * Lists repetition frequencies: none, daily, weekly, monthly and yearly.
 */
package app.repeat

enum class RepeatFrequency {
    REPEAT_FREQ_NEVER,
    REPEAT_FREQ_DAILY,
    REPEAT_FREQ_WEEKLY,
    REPEAT_FREQ_MONTHLY,
    REPEAT_FREQ_YEARLY
}
