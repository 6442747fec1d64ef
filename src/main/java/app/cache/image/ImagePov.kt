/*
 * Read-only value model for an image record: an id, optional local and network URLs, an optional
 * user id, and sync and state integers. equals and hashCode cover all six properties, and every
 * property is val, so instances with identical fields stay interchangeable as hash keys.
 */
package app.cache.image

import com.app.core.data.model.BaseModel

class ImagePov(private val _id : String,
               val locUrl: String?,
               val netUrl: String?,
               val userId: String?,
               val sync: Int,
               val state: Int) : BaseModel() {
    fun getId() = _id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImagePov) return false

        if (_id != other._id) return false
        if (locUrl != other.locUrl) return false
        if (netUrl != other.netUrl) return false
        if (userId != other.userId) return false
        if (sync != other.sync) return false
        if (state != other.state) return false

        return true
    }

    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = 31 * result + (locUrl?.hashCode() ?: 0)
        result = 31 * result + (netUrl?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        // Ints enter the hash directly: with prior result r, sync 1 and state 2 give
        // 31*(31*r+1)+2, wrapping silently on Int overflow.
        result = 31 * result + sync
        result = 31 * result + state
        return result
    }

    override fun toString(): String {
        return "ImagePov(_id=$_id, locUrl=$locUrl, netUrl=$netUrl, userId=$userId, sync=$sync, state=$state)"
    }
}
