/*
 * Holds one habit's streak stats and this month's completion stats, both posted by
 * HabitRecordRefreshTask, plus a selected date and a pending record.
 */
package app.agenda

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.habit.model.HabitStats
import app.habit.model.ScheduleStats
import app.habit.Habit
import java.util.Calendar

class HabitRecordViewModel : ViewModel() {
    val dayRecords: MutableLiveData<HabitStats> = MutableLiveData()
    val monthRecords: MutableLiveData<ScheduleStats> = MutableLiveData()
    val selectedDate = MutableLiveData(Calendar.getInstance())
    val pendingRecord = MutableLiveData<Habit>()
}
