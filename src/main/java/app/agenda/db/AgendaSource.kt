package app.agenda.db

import com.app.core.data.model.BaseModel

/**
 * Data access for the agendas table (AppDatabase.getAgendaDao()).
 */
interface AgendaSource {
    fun setUserId(userid: String?)
    fun markSynced(aid: String?): Int
    fun updateAgenda(model: BaseModel)
    fun insertAgenda(model: BaseModel): Long
    fun getAgenda(userId: String?, aid: String?): Agenda?
}
