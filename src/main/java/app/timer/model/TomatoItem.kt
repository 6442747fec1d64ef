/*
 * Holds one pomodoro slot or section header row, with start and end timestamps that
 * formatTimeRange renders.
 */
package app.timer.model

import app.calendar.core.CalendarUtils
import java.io.Serializable

/**
 * 番茄时间
 */
class TomatoItem : Serializable {
    //番茄时间id
    var tomatoId = ""

    //番茄时间名称
    var tomatoName: String = ""

    //是否为区域标题
    var tomatoSection = false

    //开始时间
    var tomatoStartTime: Long = 0

    //结束时间
    var tomatoEndTime: Long = 0

    //持续时长时间
    var tomatoDuration: Long = 0

    //任务所属区域名称
    var tomatoSectionTitle: String? = null


    /**
     * 返回格式化后的时间字符串
     */
    fun formatTimeRange(): String {
        // Each timestamp is formatted with the pattern HH:mm and the two are joined by " - ", so
        // the date part does not appear.
        return CalendarUtils.formatDate(tomatoStartTime, "HH:mm") +
                " - " + CalendarUtils.formatDate(tomatoEndTime, "HH:mm")
    }
}
