/*
 * Lists how a repetition stops: never, after a count, or by a date.
 */
package app.repeat

enum class RepeatEnd {
    REPEAT_END_NEVER,
    REPEAT_END_BYCOUNT,
    REPEAT_END_BYDATE
}
