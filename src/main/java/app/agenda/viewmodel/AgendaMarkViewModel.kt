package app.agenda.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.agenda.db.Agenda

/**
 * The to-do editor's state: the agenda as loaded from the database (null for a new one), and the
 * reminder minutes loaded with it.
 */
class AgendaMarkViewModel : ViewModel() {
    @JvmField
    val summaryLiveData = MutableLiveData<Agenda?>()
    @JvmField
    val loadedYears: MutableList<Int> = ArrayList()
}
