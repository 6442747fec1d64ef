/*
 * Gives access to reminders by event id: a delete that returns a count, single and bulk inserts,
 * and a list lookup.
 */
package app.cache.reminder

import com.app.core.data.model.BaseModel

/**
 * Data access for the reminders table (AppDatabase.getReminderDao()).
 */
interface ReminderModel {
    fun deleteByEventId(eventId: String?): Int
    fun insert(entity: BaseModel): Long
    fun insertAll(reminders: List<@JvmWildcard ReminderEntity>)
    fun getByEventId(eventId: String?): List<ReminderEntity>
}
