/*
 * Declares insert, sync-marking, user reassignment and per-user lookups for birthday rows; insert
 * accepts any BaseModel.
 */
package app.birthday

import com.app.core.data.model.BaseModel

/**
 * Data access for the birthdays table (AppDatabase.getBirthdayDao()).
 */
interface BirthdayMarker {
    fun insert(entity: BaseModel): Long
    fun markSynced(id: String?): Int
    fun updateUserId(userId: String?)
    fun getPendingByUser(userId: String?): List<Birthday>
    fun getByUserAndId(userId: String?, id: String?): Birthday?
}
