/*
 * Declares the habit table operations: inserting a model, marking a habit synced, reading habits
 * by user, and updating user ids.
 */
package app.habit

import com.app.core.data.model.BaseModel

/**
 * Data access for the habit table (AppDatabase.getHabitDao()).
 */
interface HabitMarker {
    fun insert(model: BaseModel): Long
    fun markSynced(habitId: String?): Int
    fun getActiveHabits(userId: String?): List<Habit>
    fun getHabit(userId: String?, habitId: String?): Habit?
    fun updateUserId(userId: String?)
}
