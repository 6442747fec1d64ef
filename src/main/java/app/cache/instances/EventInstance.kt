/*
 * Read-only model that ties a user id and event id to begin and end timestamps, begin and end day
 * numbers, an event type and two alert fields. equals and hashCode use all ten constructor
 * properties, so a difference in any single field makes two instances unequal.
 */
package app.cache.instances

import com.app.core.data.model.BaseModel

/**
 * An omitted _id, alertType or orgAlertTime defaults to 0, and _id still takes part in equals, so
 * two otherwise identical instances with ids 0 and 5 are unequal.
 */
class EventInstance(private val _id : Int = 0,
                    val userId: String,
                    val eventId : String,
                    val eventType : Int,
                    val begin: Long,
                    val end: Long,
                    val beginDay: Int,
                    val endDay: Int,
                    val alertType: Int = 0,
                    val orgAlertTime : Long = 0
) : BaseModel() {

    fun getId() : Int = _id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventInstance) return false

        if (_id != other._id) return false
        if (userId != other.userId) return false
        if (eventId != other.eventId) return false
        if (eventType != other.eventType) return false
        if (begin != other.begin) return false
        if (end != other.end) return false
        if (beginDay != other.beginDay) return false
        if (endDay != other.endDay) return false
        if (alertType != other.alertType) return false
        if (orgAlertTime != other.orgAlertTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = _id
        result = 31 * result + userId.hashCode()
        result = 31 * result + eventId.hashCode()
        result = 31 * result + eventType
        // Long fields hash through Long.hashCode, which XORs the high and low 32 bits, so begin
        // 0x1_0000_0001 contributes 0.
        result = 31 * result + begin.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + beginDay
        result = 31 * result + endDay
        result = 31 * result + alertType
        result = 31 * result + orgAlertTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "Instances(_id=$_id, userId=$userId, eventId=$eventId, eventType=$eventType, begin=$begin, end=$end, beginDay=$beginDay, endDay=$endDay, alertType=$alertType, orgAlertTime=$orgAlertTime)"
    }
}
