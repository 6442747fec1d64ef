package app.cache.image

import com.app.core.data.model.BaseModel

/**
 * Data access for the images table (AppDatabase.getImageDao()).
 */
interface ImageSource {
    fun insert(model: BaseModel): Long
    fun updateUserId(userid: String?)
}
