/*
 * Holds one agenda item as a mutable record: its time range, recurrence strings, alarm, display
 * and sync fields, plus a few values derived from them. hasRecurrence, dayCount and isCrossDay
 * read the current field values on each call, so they follow any later change to dtstart, dtend,
 * rrule or rdate. equals, hashCode and toString are written out by hand, and each covers the same
 * 23 constructor properties in the same order, so a property added to the constructor has to be
 * added to all three.
 */
package app.agenda.db

import app.calendar.core.CalendarUtils
import com.app.core.data.model.BaseModel
import kotlin.math.abs

/**
 * 日程
 */
data class Agenda(
    val _id: String,
    var title: String?,             // 标题
    var desc: String?,              // 内容
    val format: String,             // 格式
    var dtstart: Long,              // 开始时间
    var dtend: Long,                // 结束时间
    var duration: Long,             // 持续时长
    @get:JvmName("isAllDay") var allDay: Boolean,            // 是否全天
    var rrule: String?,             // 重复规则
    var rdate: String?,             // 重复日期列表
    val exrrule: String?,           // 排除重复规则
    var exrdate: String?,           // 排除的日期
    val timeZone: String?,          // 日程时区
    @get:JvmName("isLunar") val lunar: Boolean,             // 是否农历
    var priority: Int,              // 优先级
    @get:JvmName("isHasImage") val hasImage: Boolean,          // 是否有附图
    @get:JvmName("isHasAlarm") var hasAlarm: Boolean,          // 是否有闹铃
    @get:JvmName("isAlarmOpen") val alarmOpen: Boolean,         // 开启闹铃
    val tags: String?,              // 标签
    val color: String?,             // 颜色
    val userId: String?,            // 所属用户
    var sync: Int,                  // 同步状态
    val state: Int,                 // 状态
) : BaseModel() {

    /**
     * Read-only alias of _id; it is computed, so it is not a constructor property and takes no
     * part in equals, hashCode or toString.
     */
    val id: String get() = _id

    // 是否存在重复规则
    fun hasRecurrence(): Boolean = !rrule.isNullOrEmpty() || !rdate.isNullOrEmpty()

    // 参数不使用，总是清空 rdate
    fun clearRdate(description: String?) {
        rdate = null
    }

    // 返回日程持续天数
    val dayCount: Int
        get() = 1 + abs(CalendarUtils.daysBetween(dtstart, dtend)).toInt()

    /**
     * True when dtstart and dtend fall on different days as CalendarUtils.isSameDay judges them,
     * so an item whose start equals its end is never cross-day.
     */
    val isCrossDay: Boolean
        get() = !CalendarUtils.isSameDay(dtstart, dtend)

    /**
     * Identity is checked first, and null or any non-Agenda returns false. Every property is then
     * compared, mutable ones included, so two instances that were equal stop being equal once one
     * of them has, for example, sync or exrdate changed.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Agenda) return false

        if (_id != other._id) return false
        if (title != other.title) return false
        if (desc != other.desc) return false
        if (format != other.format) return false
        if (dtstart != other.dtstart) return false
        if (dtend != other.dtend) return false
        if (duration != other.duration) return false
        if (allDay != other.allDay) return false
        if (rrule != other.rrule) return false
        if (rdate != other.rdate) return false
        if (exrrule != other.exrrule) return false
        if (exrdate != other.exrdate) return false
        if (timeZone != other.timeZone) return false
        if (lunar != other.lunar) return false
        if (priority != other.priority) return false
        if (hasImage != other.hasImage) return false
        if (hasAlarm != other.hasAlarm) return false
        if (alarmOpen != other.alarmOpen) return false
        if (tags != other.tags) return false
        if (color != other.color) return false
        if (userId != other.userId) return false
        if (sync != other.sync) return false
        if (state != other.state) return false

        return true
    }

    /**
     * Folds the same properties that equals compares, multiplying by 31 at each step, so equal
     * agendas always hash alike. Null strings add 0 and booleans add 1 or 0. Because var fields
     * such as title or dtstart feed the hash, an Agenda changed while it sits in a HashSet or
     * serves as a HashMap key is no longer found there.
     */
    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + format.hashCode()
        result = 31 * result + dtstart.hashCode()
        result = 31 * result + dtend.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + (if (allDay) 1 else 0)
        result = 31 * result + (rrule?.hashCode() ?: 0)
        result = 31 * result + (rdate?.hashCode() ?: 0)
        result = 31 * result + (exrrule?.hashCode() ?: 0)
        result = 31 * result + (exrdate?.hashCode() ?: 0)
        result = 31 * result + (timeZone?.hashCode() ?: 0)
        result = 31 * result + (if (lunar) 1 else 0)
        result = 31 * result + priority
        result = 31 * result + (if (hasImage) 1 else 0)
        result = 31 * result + (if (hasAlarm) 1 else 0)
        result = 31 * result + (if (alarmOpen) 1 else 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + sync
        result = 31 * result + state
        return result
    }

    /**
     * Prints every property in constructor order, title and desc included.
     */
    override fun toString(): String {
        return "Agenda(_id=${_id}, title=$title, desc=$desc, format=$format, dtstart=$dtstart, dtend=$dtend, duration=$duration, allDay=$allDay, rrule=$rrule, rdate=$rdate, exrrule=$exrrule, exrdate=$exrdate, timeZone=$timeZone, lunar=$lunar, priority=$priority, hasImage=$hasImage, hasAlarm=$hasAlarm, alarmOpen=$alarmOpen, tags=$tags, color=$color, userId=$userId, sync=$sync, state=$state)"
    }
}
