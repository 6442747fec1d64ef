/*
 * Turns an alert's advance time, given in minutes, into Chinese text: "无" (none) when negative,
 * "准时" (on time) at zero, and otherwise "提前" (in advance) followed by days, hours and minutes.
 */
package app.ui.alerts

object AdvanceTimeFormatter {
fun formatAdvance(advance: Int): String {
    if (advance < 0) return "无"
    if (advance == 0) return "准时"

    val day = advance / (24 * 60)
    val hour = (advance % (24 * 60)) / 60
    val min = advance % 60

    val buffer = StringBuffer("提前")

    // When there is at least one day, hours are printed even if zero, as long as minutes are not:
    // 1441 gives "提前 1 天 0 小时 1 分钟", and 1500 gives "提前 1 天 1 小时".
    if (day > 0) {
        buffer.append(" " + day + " 天")
        if (hour > 0 || min > 0) {
            buffer.append(" " + hour + " 小时")
            if (min > 0) {
                buffer.append(" " + min + " 分钟")
            }
        }
    } else {
        if (hour > 0) {
            buffer.append(" " + hour + " 小时")
        }
        if (min > 0) {
            buffer.append(" " + min + " 分钟")
        }
    }
    return buffer.toString()
}
}
