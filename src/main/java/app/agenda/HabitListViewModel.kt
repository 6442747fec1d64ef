/*
 * Holds habit items and the active habit records that LoadHabitRecordsTask posts into records.
 */
package app.agenda

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.habit.model.HabitEntity
import app.habit.Habit

class HabitListViewModel : ViewModel() {
    val habitItems = MutableLiveData<List<HabitEntity.HabitItem>>()
    val records = MutableLiveData<List<Habit>>()
}
