/*
 * Records progress on one event, identified by id, type and time, as a count out of a total. It
 * also stores when the event was completed and last updated, plus an owner and a sync flag.
 * @get:JvmName gives _id a Java getter named getId.
 */
package app.cache.record

import com.app.core.data.model.BaseModel

class RecordEntity(
    @get:JvmName("getId") val _id: String,
    var eventId: String,
    var eventType: Int,
    var eventTime: Long,
    var completeTime: Long,
    var updateTime: Long,
    var count: Int,
    var total: Int,
    var userId: String?,
    var sync: Int
) : BaseModel() {

    /**
     * All ten fields take part, mutable ones included. A record whose count, updateTime or sync
     * changes after it is put in a hash set or used as a map key will no longer be found there.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecordEntity) return false
        if (_id != other._id) return false
        if (eventId != other.eventId) return false
        if (eventType != other.eventType) return false
        if (eventTime != other.eventTime) return false
        if (completeTime != other.completeTime) return false
        if (updateTime != other.updateTime) return false
        if (count != other.count) return false
        if (total != other.total) return false
        if (userId != other.userId) return false
        if (sync != other.sync) return false
        return true
    }

    /**
     * Uses the same ten fields as equals with multiplier 31, and a null userId adds 0.
     */
    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = result * 31 + eventId.hashCode()
        result = result * 31 + eventType
        result = result * 31 + eventTime.hashCode()
        result = result * 31 + completeTime.hashCode()
        result = result * 31 + updateTime.hashCode()
        result = result * 31 + count
        result = result * 31 + total
        result = result * 31 + (userId?.hashCode() ?: 0)
        result = result * 31 + sync
        return result
    }

    override fun toString(): String {
        return "Record(_id=$_id, eventId=$eventId, eventType=$eventType, eventTime=$eventTime, completeTime=$completeTime, updateTime=$updateTime, count=$count, total=$total, userId=$userId, sync=$sync)"
    }
}
