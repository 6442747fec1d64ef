package app.cache.record

import com.app.core.data.model.BaseModel

/**
 * Data access for the records table (AppDatabase.getRecordDao()).
 */
interface RecordModel {
    fun updateUserId(userId: String?)
    fun insert(entity: BaseModel): Long
    fun update(entity: BaseModel)
}
