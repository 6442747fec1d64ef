/*
 * Declares NoteDir persistence keyed by a nullable user id; insert accepts any BaseModel, and
 * updateAll takes a list with a Java wildcard type.
 */
package app.notes.data.dao

import com.app.core.data.model.BaseModel

/**
 * Data access for the notes_dirs table (AppDatabase.getNoteDirDao()).
 */
interface NoteCallback {
    fun resetUserId(uid: String?)
    fun markSynced(userId: String?, id: String?): Int
    fun insert(t: BaseModel): Long
    fun queryActiveDirs(userId: String?): List<NoteDir>
    fun updateAll(entities: List<@JvmWildcard NoteDir>)
}
