package app.cache.pomodoro

import com.app.core.data.model.BaseModel

/**
 * Data access for the pomodoros table (AppDatabase.getPomodoroDao()).
 */
interface PomodoroModel {
    fun updateUserId(userId: String?)
    fun insert(entity: BaseModel): Long
    fun getByUserId(userId: String?): List<PomodoroEntity>
}
