/*
 * Turns a map of event instances, keyed 1 for agendas and 2 for habits, into the flat, sectioned
 * FocusItem list SelectFocusActivity shows. Each instance is looked up in the app database for the
 * current account and kept only if a row is found, taking its title from that row. Agendas come
 * before habits, and each group is headed by a section item. The result is set on the activity
 * view model's recordsLiveData, while a null or empty map shows the list state and posts nothing.
 */
package app.tomato.observer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.account.UserAccountManager
import app.agenda.db.Agenda
import app.cache.instances.EventInstance
import app.habit.Habit
import app.timer.model.FocusItem
import com.zalnevan.dotdrip.modules.tomato.activity.SelectFocusActivity
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import app.core.AppGlobals
import app.resource.ResourceUtils
import zalnevan.calendar.R

/**
 * 选择专注的Map监听
 */
class SelectFocusMapObserver(private val activity: SelectFocusActivity) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        // A null map and a map with no keys both stop here. A non-empty map whose entries are all
        // dropped below still posts an empty list.
        val map: HashMap<Int, List<EventInstance>>? = o as HashMap<Int, List<EventInstance>>?
        if (map == null || map.isEmpty()) {
            SelectFocusActivity.showListState(activity)
            return
        }

        // For example, {1: [instance "a" found in the database], 2: [instance with empty id]}
        // yields [agenda section, a]. The habit with no id is skipped, so its group gets no
        // header.
        val focusItems: MutableList<FocusItem> = ArrayList()
        // resolve agendas (key 1)
        if (map.containsKey(1)) {
            var focusAgendas: MutableList<FocusItem>? = null
            val agendas = map[1]
            if (agendas != null && !agendas.isEmpty()) {
                focusAgendas = ArrayList()
                for (agenda in agendas) {
                    var databaseAgenda: Agenda? = null
                    // Instances with a null or empty eventId are never queried, so they never
                    // appear.
                    if (!agenda.eventId.isNullOrEmpty()) {
                        databaseAgenda = AppDatabase.getInstance().getAgendaDao().getAgenda(UserAccountManager.getCurrentAccountId(), agenda.eventId)
                    }
                    if (databaseAgenda != null) {
                        val item = FocusItem()
                        item.focusId = agenda.eventId
                        item.focusName = databaseAgenda.title
                        item.focusType = 1
                        item.focusSection = false
                        focusAgendas.add(item)
                    }
                }
                // The header is inserted at index 0 only when at least one agenda survived, so a
                // group whose rows are all missing adds nothing rather than a lone header.
                if (focusAgendas != null && !focusAgendas.isEmpty()) {
                    val agendaSection = FocusItem()
                    agendaSection.focusSection = true
                    agendaSection.focusSectionTitle =
                        ResourceUtils.getString2(R.string.tomato_focus_agenda_text)
                    focusAgendas.add(0, agendaSection)
                }
            }
            if (focusAgendas != null && !focusAgendas.isEmpty()) {
                focusItems.addAll(focusAgendas)
            }
        }

        // resolve habits (key 2)
        if (map.containsKey(2)) {
            var focusHabits: MutableList<FocusItem>? = null
            val habits = map[2]
            if (habits != null && !habits.isEmpty()) {
                focusHabits = ArrayList()
                for (habit in habits) {
                    var databaseHabit: Habit? = null
                    // A failing habit query is caught and printed only in debug builds, and that
                    // habit is skipped like one with no row.
                    try {
                        if (!habit.eventId.isNullOrEmpty()) {
                            databaseHabit = AppDatabase.getInstance().getHabitDao().getHabit(UserAccountManager.getCurrentAccountId(), habit.eventId)
                        }
                    } catch (e: Throwable) {
                        if (AppGlobals.debug) {
                            e.printStackTrace()
                        }
                    }
                    if (databaseHabit != null) {
                        val item = FocusItem()
                        item.focusId = habit.eventId
                        item.focusName = databaseHabit.title
                        item.focusType = 2
                        item.focusSection = false
                        focusHabits.add(item)
                    }
                }
                if (focusHabits != null && !focusHabits.isEmpty()) {
                    val habitSection = FocusItem()
                    habitSection.focusSection = true
                    habitSection.focusSectionTitle = ResourceUtils.getString2(R.string.tomato_focus_habit_text)
                    focusHabits.add(0, habitSection)
                }
            }
            if (focusHabits != null && !focusHabits.isEmpty()) {
                focusItems.addAll(focusHabits)
            }
        }

        (activity.viewModel.recordsLiveData as MutableLiveData<List<FocusItem?>>).value = focusItems
    }
}
