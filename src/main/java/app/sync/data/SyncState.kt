/*
 * Gson model of a sync status code, sync time and has_more flag, all defaulting to zero or false.
 */
package app.sync.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 与服务端同步数据状态
 */
class SyncState : Serializable {

    /**
     * 当前状态
     */
    @field:SerializedName("status")
    var status: Int = 0

    @field:SerializedName("sync_time")
    var syncTime: Long = 0L

    @field:SerializedName("has_more")
    var hasMore: Boolean = false
}
