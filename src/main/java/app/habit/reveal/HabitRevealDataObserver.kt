/*
 * Observes the selected day's habit list and rebuilds the adapter's rows. For each habit it copies
 * the habit's fields into a new HabitItem and looks up that day's record for the check-in count
 * and the completed flag. It counts the streak from instance ids between the start of the habit's
 * start day and the end of the selected day. The adapter then gets the day and the rows together.
 */
package app.habit.reveal

import android.view.View
import androidx.lifecycle.Observer
import app.calendar.core.CalendarUtils
import app.habit.Habit
import app.habit.model.HabitItem
import app.habit.template.HabitTemplateRepository
import com.zalnevan.dotdrip.modules.habit.HabitRevealActivity
import java.util.Calendar

/**
 * Turns the selected day's habits into list rows: the day's check-in count, whether the daily
 * target is reached, and the current streak up to that day. An empty day shows the empty view.
 */
class HabitRevealDataObserver(private val activity: HabitRevealActivity) : Observer<List<Habit>?> {
    override fun onChanged(value: List<Habit>?) {
        // With no selected date yet, the current time is used.
        val day = activity.viewModel.selectedDate.value ?: Calendar.getInstance()
        val items = ArrayList<Any>()
        value?.forEach { habit ->
            val item = HabitItem()
            item.habitId = habit._id
            item.habitName = habit.title
            item.habitDesc = habit.desc
            item.habitDtstart = habit.dtstart
            item.habitDtend = habit.dtend
            item.habitRrule = habit.rrule
            item.habitRemindTime = habit.remindTime
            item.habitDailyTotal = habit.dailyTotal
            item.habitModel = habit.model
            item.habitIconId = habit.iconId
            val record = HabitTemplateRepository.findHabitRecord(habit._id, day.timeInMillis)
            item.habitHasCompleteCount = record?.count ?: 0
            // The item counts as done only when the record's own count reaches its own total, so 2
            // of 3 is not done; habit.dailyTotal is not compared here.
            item.habitIsSelected = record != null && record.count >= record.total
            val ids = HabitTemplateRepository.queryInstanceIds(
                habit._id,
                CalendarUtils.startOfDay(habit.dtstart).timeInMillis,
                CalendarUtils.endOfDay(day.timeInMillis).timeInMillis
            )
            val stats = HabitTemplateRepository.calculateStreakStats(ids, habit._id)
            // Missing stats count as a streak of 0.
            item.habitHasKeepDays = stats?.habitCurrentContinueDays ?: 0
            items.add(item)
        }
        // With no adapter the rows are built but not shown.
        activity.habitAdapter?.let {
            it.createdAt = day.timeInMillis
            it.setItems(items)
        }
        // A null list also leaves items empty and shows llSwitch.
        activity.binding.llSwitch.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }
}
