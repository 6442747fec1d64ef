/*
 * Habit holds one habit's schedule (start and end times, recurrence strings, time zone, reminder
 * time), its display fields, and its owner and sync markers, and gives it value semantics by hand.
 * equals and hashCode cover the same eighteen fields, so two instances with identical values
 * compare equal and hash alike, and toString prints every field.
 */
package app.habit

import com.app.core.data.model.BaseModel

class Habit(
    open val _id: String,
    open var title: String,
    open var desc: String?,
    open val format: String,
    open var dtstart: Long,
    open var dtend: Long,
    open var rrule: String?,
    open val rdate: String?,
    open val exrrule: String?,
    open val exrdate: String?,
    open val timeZone: String?,
    open var remindTime: String?,
    // daily target times
    open var dailyTotal: Int,
    open var model: Int,
    open var iconId: String?,
    // 用于标识习惯所属用户
    open val userId: String?,
    // 标记同步状态
    open var sync: Int,
    val state: Int,

    ) : BaseModel() {

    /**
     * Read-only alias recomputed from _id on each access.
     */
    val id: String get() = _id

    /**
     * Fields are compared in declaration order and the first mismatch returns false; because
     * title, dtstart, sync and other fields are var, reassigning one changes equality and the
     * hash, so a Habit mutated while held in a hash set or used as a map key can no longer be
     * found there.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Habit) return false

        if (_id != other._id) return false
        if (title != other.title) return false
        if (desc != other.desc) return false
        if (format != other.format) return false
        if (dtstart != other.dtstart) return false
        if (dtend != other.dtend) return false
        if (rrule != other.rrule) return false
        if (rdate != other.rdate) return false
        if (exrrule != other.exrrule) return false
        if (exrdate != other.exrdate) return false
        if (timeZone != other.timeZone) return false
        if (remindTime != other.remindTime) return false
        if (dailyTotal != other.dailyTotal) return false
        if (model != other.model) return false
        if (iconId != other.iconId) return false
        if (userId != other.userId) return false
        if (sync != other.sync) return false
        if (state != other.state) return false

        return true
    }

    /**
     * Standard 31-multiplier fold over the same fields equals checks, so equal habits always get
     * equal hashes; a null nullable field contributes 0.
     */
    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + format.hashCode()
        // Long.hashCode folds the high and low 32 bits of the timestamp into one Int.
        result = 31 * result + dtstart.hashCode()
        result = 31 * result + dtend.hashCode()
        result = 31 * result + (rrule?.hashCode() ?: 0)
        result = 31 * result + (rdate?.hashCode() ?: 0)
        result = 31 * result + (exrrule?.hashCode() ?: 0)
        result = 31 * result + (exrdate?.hashCode() ?: 0)
        result = 31 * result + (timeZone?.hashCode() ?: 0)
        result = 31 * result + (remindTime?.hashCode() ?: 0)
        // Int fields are added as their own values, with no hashCode call needed.
        result = 31 * result + dailyTotal
        result = 31 * result + model
        result = 31 * result + (iconId?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + sync
        result = 31 * result + state
        return result
    }

    override fun toString(): String {
        return "Habit(_id=$_id, title=$title, desc=$desc, format=$format, dtstart=$dtstart, dtend=$dtend, rrule=$rrule, rdate=$rdate, exrrule=$exrrule, exrdate=$exrdate, timeZone=$timeZone, remindTime=$remindTime, dailyTotal=$dailyTotal, model=$model, iconId=$iconId, userId=$userId, sync=$sync, state=$state)"
    }


}
