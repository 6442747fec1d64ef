package app.habit.reveal

import androidx.lifecycle.Observer
import com.zalnevan.dotdrip.modules.habit.HabitRevealActivity
import java.util.Calendar

/**
 * On a new selected date: shows its month in the title, moves the week strip to it, loads that
 * day's habits and the year's event days.
 */
class HabitRevealCalendarObserver(private val activity: HabitRevealActivity) : Observer<Calendar> {
    override fun onChanged(value: Calendar) {
        activity.binding.weeksViewData.text =
            "${value.get(Calendar.YEAR)}年${value.get(Calendar.MONTH) + 1}月"
        activity.binding.weeksView.trySelectCalendar(value, false)
        activity.loadHabitsForCurrentDate()
        activity.viewModel.loadYearEvents(value)
    }
}
