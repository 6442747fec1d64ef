package app.cache.serversync

import com.app.core.data.model.BaseModel

/**
 * Data access for the server_sync table (AppDatabase.getServerSyncDao()).
 */
interface ServerSyncModel {
    fun insert(entity: BaseModel): Long
    fun getByUserAndModel(userId: String?, model: String?): ServerSyncEntity?
}
