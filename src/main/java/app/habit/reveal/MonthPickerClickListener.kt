package app.habit.reveal

import android.view.View
import app.calendar.datepicker.DatePickerDialog
import app.core.click.DebouncedClickListener
import com.zalnevan.dotdrip.modules.habit.HabitRevealActivity
import java.util.Calendar

/**
 * The month title of the habit day list: opens a date picker on the selected day;
 * HabitRevealDateListener takes the picked date.
 */
class MonthPickerClickListener(private val activity: HabitRevealActivity) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View) {
        val dialog = DatePickerDialog()
        dialog.setCalendar(activity.viewModel.selectedDate.value ?: Calendar.getInstance())
        dialog.setDatePickerEventListener(HabitRevealDateListener(activity))
        dialog.showDialog(activity.supportFragmentManager, "habit_date_picker")
    }
}
