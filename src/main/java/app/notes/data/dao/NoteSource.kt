/*
 * Declares Note persistence over a nullable user id: insert and update take any BaseModel, and
 * queries return Note lists, a nullable Note or Int counts. searchNotes also takes an Int limit.
 */
package app.notes.data.dao

import com.app.core.data.model.BaseModel

/**
 * Data access for the notes table (AppDatabase.getNoteDao()).
 */
interface NoteSource {
    fun insert(t: BaseModel): Long
    fun update(t: BaseModel)
    fun resetUserId(uid: String?)
    fun markSynced(userId: String?, id: String?): Int
    fun markSyncedByDir(userId: String?, dirId: String?): Int
    fun queryActiveNotes(userId: String?): List<Note>
    fun countActiveNotes(userId: String?): Int
    fun getNote(userId: String?, id: String?): Note?
    fun countNotesInDir(userId: String?, dirId: String?): Int
    fun searchNotes(userId: String?, query: String?, limit: Int): List<Note>
}
