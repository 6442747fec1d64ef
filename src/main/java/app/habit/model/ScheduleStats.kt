/*
 * Holds schedule statistics counters: total, current streak, completed and missed days, each
 * starting at zero.
 */
package app.habit.model

import java.io.Serializable

class ScheduleStats : Serializable {

    // 日程总数
    var currentScheduleTotal = 0

    // 当前连续打卡天数
    var currentContinueClockInDays = 0

    // 已完成天数
    var currentHasCompleteDays = 0

    // 遗漏天数
    var currentHasMissDays = 0

}
