/*
 * Model of a note with title, content, format, timestamps, an optional password, a top flag, a
 * directory id, tags, color, user id and sync and state integers. equals and hashCode compare all
 * fifteen constructor properties through the private _id alias of id. Six properties, title,
 * content, createTime, updateTime, dirId and sync, are var, so editing a Note changes its equality
 * and hash.
 */
package app.notes.data.dao

import com.app.core.data.model.BaseModel

class Note(val id : String,
                var title: String?,
                var content: String?,
                val format: String,
                val hasImage: Boolean,
                var createTime: Long,
                var updateTime: Long,
                val password: String?,
                val top: Boolean,
                var dirId: String?,
                val tags: String?,
                val color: String?,
                val userId : String?,
                var sync: Int,
                val state: Int
) : BaseModel() {
    /**
     * Private getter returning id, so equals, hashCode and toString read the same value the public
     * id exposes.
     */
    private val _id get() = id

    /**
     * True only for a non-empty password: null and "" both give false, "a" gives true.
     */
    fun hasPassword() = !password.isNullOrEmpty()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Note) return false

        if (_id != other._id) return false
        if (title != other.title) return false
        if (content != other.content) return false
        if (format != other.format) return false
        if (hasImage != other.hasImage) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false
        if (password != other.password) return false
        if (top != other.top) return false
        if (dirId != other.dirId) return false
        if (tags != other.tags) return false
        if (color != other.color) return false
        if (userId != other.userId) return false
        if (sync != other.sync) return false
        if (state != other.state) return false

        return true
    }

    /**
     * A Note stored in a HashSet or used as a HashMap key stays under its old hash after a var
     * field changes, so lookups miss it; remove it, edit it, then add it again.
     */
    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + format.hashCode()
        // Booleans contribute 1 or 0, so hasImage and top shift the hash only when true.
        result = 31 * result + (if (hasImage) 1 else 0)
        result = 31 * result + createTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        result = 31 * result + (password?.hashCode() ?: 0)
        result = 31 * result + (if (top) 1 else 0)
        result = 31 * result + (dirId?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + sync
        result = 31 * result + state
        return result
    }

    override fun toString(): String {
        return "Note(_id=$_id, title=$title, content=$content, format=$format, hasImage=$hasImage, createTime=$createTime, updateTime=$updateTime, password=$password, top=$top, dirId=$dirId, tags=$tags, color=$color, userId=$userId, sync=$sync, state=$state)"
    }
}
