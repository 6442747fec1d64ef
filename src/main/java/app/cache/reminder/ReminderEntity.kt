/*
 * Describes a reminder for an event, with an integer _id and method that both default to 0 and a
 * minutes value. Equality, hashing and toString all cover the same five fields.
 */
package app.cache.reminder

import com.app.core.data.model.BaseModel

class ReminderEntity(
    @get:JvmName("getId") var _id: Int = 0,
    var eventId: String,
    var eventType: Int,
    var minutes: Int,
    var method: Int = 0
) : BaseModel() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReminderEntity) return false
        if (_id != other._id) return false
        if (eventId != other.eventId) return false
        if (eventType != other.eventType) return false
        if (minutes != other.minutes) return false
        if (method != other.method) return false
        return true
    }

    /**
     * The hash starts from _id directly and adds each Int field as it is.
     */
    override fun hashCode(): Int {
        var result = _id
        result = result * 31 + eventId.hashCode()
        result = result * 31 + eventType
        result = result * 31 + minutes
        result = result * 31 + method
        return result
    }

    override fun toString(): String {
        return "Reminder(_id=$_id, eventId=$eventId, eventType=$eventType, minutes=$minutes, method=$method)"
    }
}
