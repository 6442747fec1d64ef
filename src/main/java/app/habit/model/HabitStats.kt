/*
 * Holds habit statistics counters: total, completions, and current and longest streaks, each
 * starting at zero.
 */
package app.habit.model

import java.io.Serializable

class HabitStats : Serializable {

    // 习惯总数
    var habitTotal = 0

    // 最长连续打卡天数
    var habitHistoryMaxContinueDays = 0

    // 已完成次数
    var habitHasCompleteCount = 0

    // 当前连续打卡天数
    var habitCurrentContinueDays = 0

}
