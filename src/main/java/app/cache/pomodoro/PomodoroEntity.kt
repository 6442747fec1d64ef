/*
 * Holds a pomodoro session: start and end times, the task it belongs to by id and type, its
 * duration, an optional title and owner, and a sync flag, all compared by value.
 */
package app.cache.pomodoro

import com.app.core.data.model.BaseModel

class PomodoroEntity(
    val _id: String,
    var startTime: Long,
    var endTime: Long,
    var title: String?,
    var taskId: String,
    var taskType: Int,
    var duration: Long,
    var userId: String?,
    var sync: Int
) : BaseModel() {

    /**
     * Two sessions are equal only when all nine fields match, _id included, so a copy that differs
     * only in sync counts as different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PomodoroEntity) return false
        if (_id != other._id) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (title != other.title) return false
        if (taskId != other.taskId) return false
        if (taskType != other.taskType) return false
        if (duration != other.duration) return false
        if (userId != other.userId) return false
        if (sync != other.sync) return false
        return true
    }

    /**
     * Folds the same nine fields with multiplier 31, adding 0 for a null title or userId, so equal
     * sessions always hash alike. Int fields are added as they are.
     */
    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = result * 31 + startTime.hashCode()
        result = result * 31 + endTime.hashCode()
        result = result * 31 + (title?.hashCode() ?: 0)
        result = result * 31 + taskId.hashCode()
        result = result * 31 + taskType
        result = result * 31 + duration.hashCode()
        result = result * 31 + (userId?.hashCode() ?: 0)
        result = result * 31 + sync
        return result
    }

    override fun toString(): String {
        return "Pomodoro(_id=$_id, startTime=$startTime, endTime=$endTime, title=$title, taskId=$taskId, taskType=$taskType, duration=$duration, userId=$userId, sync=$sync)"
    }
}
