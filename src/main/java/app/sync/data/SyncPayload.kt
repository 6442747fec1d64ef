/*
 * Gson model of an upload reply from SyncService: a sync token plus, for each kind of data, a list
 * of UploadingStatus entries.
 */
package app.sync.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 同步数据
 */
class SyncPayload : Serializable {

    /**
     * 同步相关参数
     */
    @field:SerializedName("sync_token")
    val syncToken: String? = null

    /**
     * JSON keys differ from property names, and each list stays null when its key is missing from
     * the reply.
     */
    @field:SerializedName("records")
    val recordUploadingStatuses: List<UploadingStatus>? = null

    @field:SerializedName("notes_dirs")
    val notesDirUploadingStatuses: List<UploadingStatus>? = null

    @field:SerializedName("notes")
    val notesUploadingStatuses: List<UploadingStatus>? = null

    @field:SerializedName("agendas")
    val agendaUploadingStatuses: List<UploadingStatus>? = null

    @field:SerializedName("habits")
    val habitUploadingStatuses: List<UploadingStatus>? = null

    @field:SerializedName("pomodoros")
    val pomodoroUploadingStatuses: List<UploadingStatus>? = null

    @field:SerializedName("birthdays")
    val birthdayUploadingStatuses: List<UploadingStatus>? = null

    @field:SerializedName("images")
    val imageUploadingStatuses: List<UploadingStatus>? = null
}
