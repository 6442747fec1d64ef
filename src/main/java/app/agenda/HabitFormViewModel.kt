/*
 * Holds a habit form's edit state as LiveData, each with a default: empty name and description,
 * the first icon key, one reminder at 06:00, the repository's weekday list and target 0. The
 * setters assign through value, so they must be called on the main thread.
 */
package app.agenda

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.habit.template.HabitTemplateRepository
import app.habit.model.HabitEntity
import app.habit.Habit

class HabitFormViewModel : ViewModel() {
    val selectedRecord: MutableLiveData<Habit> = MutableLiveData()
    val habitName = MutableLiveData("")
    val habitIcon = MutableLiveData(HabitTemplateRepository.habitKeys[0])
    val reminderCount = MutableLiveData(1)
    val reminderTimes = MutableLiveData<List<String>>(arrayListOf("06:00"))
    val weekdays = MutableLiveData<List<Int>>(HabitTemplateRepository.weekDays)
    val description = MutableLiveData("")
    val targetCount = MutableLiveData(0)
    val habitItem = MutableLiveData<HabitEntity.HabitItem>()

    fun setReminderCount(count: Int) {
        reminderCount.value = count
    }

    fun setWeeks(weeks: List<Int>) {
        weekdays.value = weeks
    }
}
