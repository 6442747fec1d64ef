/*
 * Stores an updateTime for each user and model name, and updateTime is the only mutable field.
 * Equality and hashing use all four fields.
 */
package app.cache.serversync

import com.app.core.data.model.BaseModel

class ServerSyncEntity(
    val _id: Int = 0,
    val userId: String,
    val model: String,
    var updateTime: Long
) : BaseModel() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerSyncEntity) return false
        if (_id != other._id) return false
        if (userId != other.userId) return false
        if (model != other.model) return false
        if (updateTime != other.updateTime) return false
        return true
    }

    /**
     * For an Int, _id.hashCode() equals _id, so this starts the same way as the entities that
     * begin from the raw id.
     */
    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = result * 31 + userId.hashCode()
        result = result * 31 + model.hashCode()
        result = result * 31 + updateTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "ServerSync(_id=$_id, userId=$userId, model=$model, updateTime=$updateTime)"
    }
}
