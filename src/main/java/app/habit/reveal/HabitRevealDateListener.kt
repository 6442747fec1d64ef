/*
 * Applies a date picked in the reveal screen's date picker: stores it as the selected date, moves
 * the week strip to it and resets the header arrow icon.
 */
package app.habit.reveal

import app.calendar.datepicker.DatePickerDialog
import com.zalnevan.dotdrip.modules.habit.HabitRevealActivity
import zalnevan.calendar.R

class HabitRevealDateListener(
    private val activity: HabitRevealActivity
) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(dateSpec: DatePickerDialog.DateSpec) {
        activity.apply {
            viewModel.selectedDate.value = dateSpec.toCalendar()
            binding.weeksView.trySelectCalendar(dateSpec.toCalendar(), false)
            binding.hcRightIcon.setImageResource(R.mipmap.nav_ic_triangle_down_white)
        }
    }
}
