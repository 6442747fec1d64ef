/*
 * Model of a NoteDir record with a name, optional parent id, order, user id and sync and state
 * integers. equals and hashCode cover all seven properties, and name, order and sync are var, so
 * editing them changes both equality and hash.
 */
package app.notes.data.dao

import com.app.core.data.model.BaseModel

/**
 * Defaults are parentId null, order 0, sync 1 and state 0, so NoteDir("d", "n", userId = null)
 * gets sync 1 without the caller setting it.
 */
class NoteDir(val id : String,
              var name: String,
              val parentId: String? = null,
              var order : Int = 0,
              val userId : String?,
              var sync : Int = 1,
              val state: Int = 0
) : BaseModel() {
    private val _id get() = id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NoteDir) return false

        if (_id != other._id) return false
        if (name != other.name) return false
        if (parentId != other.parentId) return false
        if (order != other.order) return false
        if (userId != other.userId) return false
        if (sync != other.sync) return false
        if (state != other.state) return false

        return true
    }

    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (parentId?.hashCode() ?: 0)
        result = 31 * result + order
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + sync
        result = 31 * result + state
        return result
    }

    override fun toString(): String {
        return "NoteDir(_id=$_id, name=$name, parentId=$parentId, order=$order, userId=$userId, sync=$sync, state=$state)"
    }
}
