/*
 * Holiday is one day's record (year, month, date, status, fw) with hand-written value equality.
 * equals and hashCode both include _id, so two records for the same day with different ids are
 * unequal. The JvmName makes the Java getter for _id getId.
 */
package app.holiday

import com.app.core.data.model.BaseModel

/**
 * holiday data definition.
 */
class Holiday(
    @get:JvmName("getId") val _id: Int = 0,
    open val year: Int, open val month: Int, open val date: Int, open val status: Int, open val fw:
    String? = "cn"
) : BaseModel() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Holiday) return false

        if (_id != other._id) return false
        if (year != other.year) return false
        if (month != other.month) return false
        if (date != other.date) return false
        if (status != other.status) return false
        if (fw != other.fw) return false

        return true
    }

    /**
     * Starts the fold from _id itself; a null fw adds 0.
     */
    override fun hashCode(): Int {
        var result = _id
        result = 31 * result + year
        result = 31 * result + month
        result = 31 * result + date
        result = 31 * result + status
        result = 31 * result + (fw?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Holiday(_id=$_id, year=$year, month=$month, date=$date, status=$status, fw=$fw)"
    }
}
