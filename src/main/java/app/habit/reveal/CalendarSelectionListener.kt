package app.habit.reveal

import com.zalnevan.dotdrip.modules.habit.HabitRevealActivity
import com.zalnevan.dotdrip.modules.habit.widget.HabitCalendarWeeksView
import java.util.Calendar

/**
 * A day tapped or paged to in the week strip becomes the selected date.
 */
class CalendarSelectionListener(private val activity: HabitRevealActivity) :
    HabitCalendarWeeksView.OnDateSelectListener {

    override fun onDateSelected(calendar: Calendar) {
        activity.viewModel.selectedDate.value = calendar.clone() as Calendar
    }

    override fun onDateReselected(calendar: Calendar) {
    }
}
